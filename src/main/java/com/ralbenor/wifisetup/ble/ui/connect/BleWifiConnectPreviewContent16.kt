/*
 * Shows the connect screen in a preview with an empty network list and no scan running; all
 * callbacks do nothing.
 */
package com.ralbenor.wifisetup.ble.ui.connect

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@Composable
internal fun BoxScope.BleWifiConnectPreviewContent16() {

    BleWifiConnectScreen(
        uiState = BleWifiConnectUiState(
            networks = emptyList(),
            isScanning = false,
        ),
        onAction = {},
        onCredentials = { _, _ -> },
        onCancel = {},
        onRetry = {},
    )
}
