/*
 * Adds an IDE preview that runs BleWifiConnectPreviewContent16 inside PreviewBox, whose content
 * lambda provides the BoxScope receiver.
 */
package com.ralbenor.wifisetup.ble.ui.connect

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
private fun BleWifiConnectPreviewWrapper17() = PreviewBox {
    BleWifiConnectPreviewContent16()
}
