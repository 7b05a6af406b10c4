/*
 * Adds an IDE preview of BleWifiConnectPreviewContent14, placed inside PreviewBox, which provides
 * the BoxScope that function extends.
 */
package com.ralbenor.wifisetup.ble.ui.connect

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
private fun BleWifiConnectPreviewWrapper15() = PreviewBox {
    BleWifiConnectPreviewContent14()
}
