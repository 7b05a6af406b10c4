/*
 * Shows the connect screen in a preview listing the sample networks, with scanning off and no
 * network selected; every callback is an empty lambda.
 */
package com.ralbenor.wifisetup.ble.ui.connect

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@Composable
internal fun BoxScope.BleWifiConnectPreviewContent14() {

    BleWifiConnectScreen(
        uiState = BleWifiConnectUiState(
            networks = previewNetworks,
            isScanning = false,
            selectedNetwork = null,
        ),
        onAction = {},
        onCredentials = { _, _ -> },
        onCancel = {},
        onRetry = {},
    )
}
