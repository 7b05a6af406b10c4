/*
 * Shows the connect screen in a preview with the first sample network selected but switched to
 * NetworkEncryption.NONE, so the selected network is unencrypted; callbacks do nothing.
 */
package com.ralbenor.wifisetup.ble.ui.connect

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.ble.wifipairing.model.NetworkEncryption

@Composable
internal fun BoxScope.BleWifiConnectPreviewContent12() {
    // copy changes only encryption, so the matching entry in networks keeps its original
    // encryption.
    val selectedNetwork = previewNetworks.first().copy(
        encryption = NetworkEncryption.NONE,
    )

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
