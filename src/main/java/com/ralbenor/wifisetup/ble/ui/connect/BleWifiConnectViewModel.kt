/*
 * Drives a screen that sets up Wi-Fi on a Bluetooth-connected device: it opens a pairing session
 * on creation and closes it when cleared. Start-up runs the serial-number fetch, the network scan
 * and the first phone SSID in parallel, then fills the UI state with one update. Three coroutines
 * share the state flow: the initial load, a Bluetooth connection watcher and a listener for SSID
 * changes. Refresh and connect requests reuse the latest network list and the cached SSID to mark
 * which listed network is the device's.
 */
package com.ralbenor.wifisetup.ble.ui.connect

import android.bluetooth.BluetoothProfile
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralbenor.ble.wifipairing.model.NetworkConnectionStatus
import com.ralbenor.ble.wifipairing.model.NetworkConnectionStatusType
import com.ralbenor.ble.wifipairing.model.NetworkConnectionStatusType.*
import com.ralbenor.ble.wifipairing.model.NetworkEncryption
import com.ralbenor.ble.wifipairing.model.NetworkListItem
import com.ralbenor.ble.wifipairing.usecase.BleWifiPairingConnectUseCases
import com.ralbenor.wifisetup.R

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BleWifiConnectViewModel(
    private val connectUseCases: BleWifiPairingConnectUseCases,
    wifiSsidListener: WifiSsidListener
) : ViewModel() {
    private val _uiState = MutableStateFlow(BleWifiConnectUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Replays the latest SSID to new subscribers, and the upstream stops only 3 seconds after the
     * last one leaves; the collector in init stays subscribed for the ViewModel's whole lifetime.
     */
    private val ssidFlow = wifiSsidListener.ssidFlow
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(3000), replay = 1)

    /**
     * Cached so that a refresh can match the device network without waiting on the SSID flow
     * again.
     */
    private var currentSsid: String? = null

    init {
        connectUseCases.beginSession()

        viewModelScope.launch {
            // The three requests run concurrently, and the state changes only after all three have
            // returned.
            val serialNumberDeferred = async { connectUseCases.fetchSerialNumber() }
            val availableNetworksDeferred = async { connectUseCases.fetchAvailableNetworks() }
            val ssidDeferred = async { ssidFlow.first() }

            val serialNumber = serialNumberDeferred.await()
            val availableNetworks = availableNetworksDeferred.await()
            val ssid = ssidDeferred.await()
            val deviceNetwork = getDeviceNetwork(ssid, availableNetworks)

            _uiState.update {
                it.copy(
                    isLoading = false,
                    networkList = sortedBySignalStrength(availableNetworks) ?: emptyList(),
                    serialNumber = serialNumber,
                    deviceNetwork = deviceNetwork
                )
            }
        }

        viewModelScope.launch {
            // Any state other than connected, including connecting, flags the connection as lost,
            // and nothing here clears that flag.
            connectUseCases.btConnectionState.collect { newState ->
                if (newState != BluetoothProfile.STATE_CONNECTED) {
                    _uiState.update { it.copy(isConnectionLost = true) }
                }
            }
        }

        viewModelScope.launch {
            // Matches against the list already in state; before the initial load finishes that
            // list is empty, so deviceNetwork stays null until the load sets it.
            ssidFlow.collect { ssid ->
                currentSsid = ssid
                _uiState.update {
                    it.copy(
                        deviceNetwork = getDeviceNetwork(
                            ssid = ssid,
                            networkList = it.networkList
                        )
                    )
                }
            }
        }
    }

    fun onRefreshNetworks() {
        viewModelScope.launch {
            _uiState.update { it.copy(isRefreshing = true) }
            // A null result from the fetch becomes an empty list, and the device network then
            // becomes null.
            val availableNetworks = sortedBySignalStrength(connectUseCases.fetchAvailableNetworks())
            _uiState.update {
                it.copy(
                    isRefreshing = false,
                    networkList = availableNetworks ?: emptyList(),
                    deviceNetwork = getDeviceNetwork(currentSsid, availableNetworks),
                )
            }
        }
    }

    fun onConnectToNetwork(ssid: String, password: String) {
        // An SSID missing from the current list is ignored without any state change.
        val network = uiState.value.networkList.firstOrNull {
            it.ssid == ssid
        } ?: return
        // An empty password is accepted only for open networks.
        if (password.isEmpty() && network.encryption != NetworkEncryption.NONE) {
            return
        }
        // Set before the coroutine starts, so the UI shows progress at once.
        _uiState.update { it.copy(networkConnectionStatus = NetworkConnectionStatusType.CONNECTING) }
        viewModelScope.launch {
            val status = connectUseCases.connectToNetwork(network, password)

            _uiState.update { it.copy(
                networkConnectionStatus = status.type,
                errorMessageResId = getErrorMessageResId(status)
            )}
        }
    }

    fun onErrorDismiss() {
        _uiState.update { it.copy(errorMessageResId = null) }
    }

    /**
     * Clearing the status hides the success prompt and marks setup as finished.
     */
    fun onSuccessDismiss() {
        _uiState.update { it.copy(
            networkConnectionStatus = null,
            isWifiSetupComplete = true
        ) }
    }

    override fun onCleared() {
        // Closes the session that init opened.
        connectUseCases.endSession()
    }

    /**
     * Strongest signal first: RSSI values -70, -40 and -55 are ordered -40, -55, -70.
     */
    private fun sortedBySignalStrength(networks: List<NetworkListItem>?) = networks?.sortedByDescending { it.rssi }

    private fun getDeviceNetwork(
        ssid: String?,
        networkList: List<NetworkListItem>?
    ): NetworkListItem? {
        // A missing SSID or a missing list means the device network can't be identified.
        return if (ssid == null || networkList == null) {
            null
        } else {
            networkList.deviceNetwork(ssid)
        }
    }

    private fun List<NetworkListItem>.deviceNetwork(ssid: String?) =
        firstOrNull { it.ssid == ssid }

    private fun getErrorMessageResId(status: NetworkConnectionStatus?) =
        status?.let {
            // Only failure types map to a message. A null result means no error is shown.
            when (it.type) {
                UNKNOWN,
                DISCONNECTED -> R.string.ui_str_ble_wifi_connect_failed_generic_error
                PASS_NOT_CORRECT -> R.string.ui_str_ble_wifi_connect_failed_wrong_password
                JSON_ERROR -> R.string.ui_str_ble_wifi_connect_failed_malformed_request
                CONNECTING,
                CONNECTED,
                IDLE -> null
            }
        }
}
