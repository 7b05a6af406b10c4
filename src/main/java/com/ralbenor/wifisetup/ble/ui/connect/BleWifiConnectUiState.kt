/*
 * Immutable state for the BLE Wi-Fi connect screen: loading, refresh and connection-lost flags,
 * the scanned networks, device details and connection status, plus two values derived from those
 * fields.
 */
package com.ralbenor.wifisetup.ble.ui.connect

import androidx.annotation.StringRes
import com.ralbenor.ble.wifipairing.model.NetworkConnectionStatusType
import com.ralbenor.ble.wifipairing.model.NetworkListItem

data class BleWifiConnectUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isConnectionLost: Boolean = false,
    val networkList: List<NetworkListItem> = emptyList(),
    val publicKey: String = "Unknown",
    val networkConnectionStatus: NetworkConnectionStatusType? = null,
    @StringRes val errorMessageResId: Int? = null,
    val isWifiSetupComplete: Boolean = false,
    val serialNumber: String? = null,
    val deviceNetwork: NetworkListItem? = null,
) {
    /**
     * The list shows only while deviceNetwork is null; setting any device network hides it.
     */
    val showNetworkList = deviceNetwork == null
    /**
     * True only for CONNECTING; a null status or any other value gives false.
     */
    val isConnecting = networkConnectionStatus == NetworkConnectionStatusType.CONNECTING
}
