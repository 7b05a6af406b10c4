/*
 * Gathers activity-level state: the app theme as LiveData, the raw connection and Bluetooth flows,
 * and a derived disconnect signal. That signal relies on the connected flag, so it can turn true
 * only after a CONNECTED status has passed through its map. Pop-back requests follow a
 * set-then-complete pattern.
 */
package com.garmevio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.focal.DiscoveryConnectionStatus
import com.prirador.domain.usecases.BluetoothStateUseCases
import com.prirador.domain.usecases.ConnectionUseCases
import com.prirador.domain.usecases.DiscoveryUseCases
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FocalActivityViewModel : ViewModel(), KoinComponent {
    private val discoveryUseCases by inject<DiscoveryUseCases>()
    private val bluetoothStateUseCases by inject<BluetoothStateUseCases>()
    private val connectionUseCases by inject<ConnectionUseCases>()
    private val appPrefsDataStore by inject<AppPrefsDataStore>()

    val appTheme = appPrefsDataStore.appTheme.asLiveData()

    /**
     * Changed only inside the disconnected map, and shared if that flow is collected more than
     * once.
     */
    private var connected = false

    val connectionStatus = discoveryUseCases.connectionStatus

    val bluetoothObserveEnabled = bluetoothStateUseCases.observeEnabled()

    // Emits true only when a previously connected headset reports DISCONNECTED
    val disconnected = discoveryUseCases.connectionStatus.map {
        // For example, CONNECTED emits false and sets connected. A later DISCONNECTED emits true
        // and clears it, so a repeated DISCONNECTED emits false.
        if (connected && it == DiscoveryConnectionStatus.DISCONNECTED) {
            connected = false
            true
        } else {
            if (it == DiscoveryConnectionStatus.CONNECTED) connected = true
            false
        }
    }

    private val _popBackOnDisconnect = MutableLiveData(false)
    val popBackOnDisconnect: LiveData<Boolean> = _popBackOnDisconnect

    /**
     * Read on each access, not cached.
     */
    val bluetoothEnabled: Boolean get() = bluetoothStateUseCases.isEnabled

    fun disconnectHeadphones() {
        connectionUseCases.disconnectHeadphones()
    }

    fun popBackOnDisconnect() {
        _popBackOnDisconnect.value = true
    }

    fun popBackCompleted() {
        _popBackOnDisconnect.value = false
    }
}
