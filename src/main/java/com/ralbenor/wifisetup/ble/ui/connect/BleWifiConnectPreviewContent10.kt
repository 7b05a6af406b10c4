/*
 * Shows the connect screen in a preview with the sample networks listed, scanning off, and the
 * first sample network selected; every callback is an empty lambda.
 */
package com.ralbenor.wifisetup.ble.ui.connect

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@Composable
internal fun BoxScope.BleWifiConnectPreviewContent10() {
    // first() throws if previewNetworks is empty, so that list must hold at least one network.
    val selectedNetwork = previewNetworks.first()

    BleWifiConnectScreen(
        uiState = BleWifiConnectUiState(
            networks = previewNetworks,
            isScanning = false,
            selectedNetwork = selectedNetwork,
        ),
        onAction = {},
        onCredentials = { _, _ -> },
        onCancel = {},
        onRetry = {},
    )
}
