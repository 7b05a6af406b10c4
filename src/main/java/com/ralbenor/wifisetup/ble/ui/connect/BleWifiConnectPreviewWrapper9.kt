/*
 * Adds an IDE preview that draws BleWifiConnectPreviewContent8 inside PreviewBox; the lambda's
 * BoxScope receiver is what it is called on.
 */
package com.ralbenor.wifisetup.ble.ui.connect

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
private fun BleWifiConnectPreviewWrapper9() = PreviewBox {
    BleWifiConnectPreviewContent8()
}
