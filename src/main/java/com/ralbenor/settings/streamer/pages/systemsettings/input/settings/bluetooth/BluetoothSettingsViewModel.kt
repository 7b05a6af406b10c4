/*
 * Holds the UI state of the Bluetooth input settings page for one product and turns user actions
 * into use-case calls. At construction it launches a coroutine that merges the product's Bluetooth
 * input details with its access restrictions into uiState. Each handler writes the expected value
 * into uiState first and then sends the request. Any later emission from those flows overwrites
 * the copied fields again.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.bluetooth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.input.BluetoothConnectionState
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.BluetoothUseCases
import com.prirador.domain.usecases.settings.leolib.InputSettingsUseCases
import com.ralbenor.versioncompare.Version

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class BluetoothSettingsViewModel(private val productId: ProductId, private val ussi: String) : ViewModel(), KoinComponent {

    /**
     * These Koin lookups run as property initializers, so they are resolved before the init block
     * below uses them.
     */
    private val inputSettingsUseCases: InputSettingsUseCases = get()
    private val bluetoothUseCases: BluetoothUseCases = get()
    private val accessUseCases: AccessUseCases = get()

    /**
     * Holds default values until the first combined emission, which is the only place isLoading is
     * set to false.
     */
    private val _uiState = MutableStateFlow(BluetoothSettingsUiState())
    val uiState: StateFlow<BluetoothSettingsUiState> = _uiState.asStateFlow()

    init {
        // Mirror the input details and access restrictions into the UI state
        viewModelScope.launch {
            // Combine waits until both flows have emitted, then recomputes on every later emission
            // from either. The empty collect() keeps this running in viewModelScope until the view
            // model is cleared.
            combine(
                inputSettingsUseCases.getBluetoothInputDetails(productId),
                accessUseCases.getAccessProtected(productId)
            ) { data, ap ->
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        enabled = data.enabled,
                        localizedName = data.localizedName,
                        alias = data.alias,
                        automaticPairingEnabled = data.automaticPairingEnabled,
                        moduleType = data.moduleType,
                        connectionState = data.connectionState,
                        enabledSettingEnabled = !ap.inputDisable,
                        aliasSettingEnabled = !ap.inputRename,
                        version = Version(data.version)
                    )
                }
            }.collect()
        }
    }

    fun onEnabledChange(value: Boolean) {
        // Unchanged values are ignored, so repeated callbacks with the same value send no request.
        if (value != uiState.value.enabled) {
            _uiState.update { it.copy(enabled = value) }
            inputSettingsUseCases.setEnabled(productId, ussi, value)
        }
    }

    fun onAliasChange(value: String) {
        // The comparison uses the trimmed text, so typing " Desk " while the alias is "Desk" sends
        // nothing.
        val trimmed = value.trim()
        if (trimmed != uiState.value.alias) {
            _uiState.update { it.copy(alias = trimmed) }
            inputSettingsUseCases.setAlias(productId, ussi, trimmed)
        }
    }

    fun onAutomaticPairingChange(value: Boolean) {
        if (value != uiState.value.automaticPairingEnabled) {
            _uiState.update { it.copy(automaticPairingEnabled = value) }
            inputSettingsUseCases.setBluetoothAutomaticPairing(productId, value)
        }
    }

    fun onClosedPairingChange(enabled: Boolean) {
        // Compares against the state's isPairing, so asking for the mode that is already shown
        // does nothing.
        if (enabled != uiState.value.isPairing) {
            val newConnectionState = if (enabled) {
                bluetoothUseCases.startPairing(productId)
                BluetoothConnectionState.PairingMode
            } else {
                bluetoothUseCases.stopPairing(productId)
                BluetoothConnectionState.Idle
            }
            // Pairing is started or stopped either way, but while isConnected is true the shown
            // connection state is left as it is rather than replaced with PairingMode or Idle.
            if (!uiState.value.isConnected) {
                _uiState.update { it.copy(connectionState = newConnectionState) }
            }
        }
    }

    fun onDisconnectPress() {
        // Idle is shown before the request is sent; the real state arrives with the next emission
        // of the details flow.
        _uiState.update { it.copy(connectionState = BluetoothConnectionState.Idle) }
        bluetoothUseCases.dropConnection(productId)
    }

    fun onForgetPress() {
        _uiState.update { it.copy(connectionState = BluetoothConnectionState.Idle) }
        bluetoothUseCases.forgetDevice(productId)
    }

    class Factory(private val productId: ProductId, private val ussi: String) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored and the cast is unchecked, so this always builds a
            // BluetoothSettingsViewModel with the captured productId and ussi.
            return BluetoothSettingsViewModel(productId, ussi) as T
        }
    }
}
