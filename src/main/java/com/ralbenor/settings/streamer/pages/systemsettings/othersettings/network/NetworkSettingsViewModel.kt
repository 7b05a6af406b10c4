package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.network

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.NetworkUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The product's network details, edited locally until the user confirms the update. While editing,
 * details from the product no longer overwrite the fields.
 */
class NetworkSettingsViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {
    private val networkUseCases: NetworkUseCases = get()

    private val _uiState = MutableStateFlow(NetworkSettingsUiState(ipValidationRegex = Regex("^[0-9.]*$")))
    val uiState: StateFlow<NetworkSettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            networkUseCases.getDetailsFlow(productId).collect { details ->
                _uiState.update {
                    if (it.isEditing) it.copy(sambaSmbV1 = details.sambaSmbV1)
                    else it.copy(
                        isLoading = false,
                        networkInterfaceType = details.networkInterfaceType,
                        sambaSmbV1 = details.sambaSmbV1,
                        localNetworkState = NetworkState(
                            details.dhcp, details.ipAddress, details.netmask, details.gateway, details.dns1, details.dns2
                        ),
                    )
                }
            }
        }
    }

    private fun edit(change: NetworkState.() -> NetworkState) =
        _uiState.update { it.copy(isEditing = true, localNetworkState = it.localNetworkState.change()) }

    fun onSmbChange(enabled: Boolean) = networkUseCases.setSmbV1Enabled(productId, enabled)
    fun onDhcpChange(dhcp: Boolean) = edit { copy(dhcp = dhcp) }
    fun onIpAddressChange(value: String) = edit { copy(ipAddress = value) }
    fun onNetmaskChange(value: String) = edit { copy(netmask = value) }
    fun onGatewayChange(value: String) = edit { copy(gateway = value) }
    fun onDns1Change(value: String) = edit { copy(dns1 = value) }
    fun onDns2Change(value: String) = edit { copy(dns2 = value) }
    fun onUpdatePress() = _uiState.update { it.copy(showConfirmationDialog = true) }
    fun onDialogDismiss() = _uiState.update { it.copy(showConfirmationDialog = false) }

    /** Sends the edited settings; the product then drops its connection, so settings close. */
    fun onDialogConfirm() {
        val state = _uiState.value
        _uiState.update { it.copy(showConfirmationDialog = false, isLoading = true) }
        viewModelScope.launch {
            with(state.localNetworkState) {
                if (dhcp) networkUseCases.enableDhcp(productId, state.networkInterfaceType)
                else networkUseCases.updateNetworkSettings(
                    productId, state.networkInterfaceType, ipAddress, netmask, gateway, dns1, dns2
                )
            }
            _uiState.update { it.copy(settingsUpdateComplete = true) }
        }
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = NetworkSettingsViewModel(productId) as T
    }
}
