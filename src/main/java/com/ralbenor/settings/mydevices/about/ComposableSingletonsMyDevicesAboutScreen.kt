/*
 * Two previews render MyDevicesAboutScreen in PreviewBox with a fixed version string and a no-op
 * callback.
 */
package com.ralbenor.settings.mydevices.about

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
private fun MyDevicesAboutScreenPreview() {
  PreviewBox {
    MyDevicesAboutScreen("8.0 (100)", false, {})
  }
}

@Preview
@Composable
private fun MyDevicesAboutScreenAltPreview() {
  PreviewBox {
    // Only the boolean argument differs from the first preview.
    MyDevicesAboutScreen("8.0 (100)", true, {})
  }
}
