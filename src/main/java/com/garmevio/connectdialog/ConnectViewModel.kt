/*
 * Supplies the connect dialog with a stream of discovery connection status and a Bluetooth enabled
 * flag, both taken from Koin-injected use cases.
 */
package com.garmevio.connectdialog

import androidx.lifecycle.ViewModel
import com.prirador.domain.entities.focal.DiscoveryConnectionStatus
import com.prirador.domain.usecases.BluetoothStateUseCases
import com.prirador.domain.usecases.DiscoveryUseCases
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConnectViewModel : ViewModel(), KoinComponent {
    private val discoveryUseCases: DiscoveryUseCases by inject()
    private val bluetoothStateUseCases: BluetoothStateUseCases by inject()

    val connectionStatus: Flow<DiscoveryConnectionStatus> = discoveryUseCases.connectionStatus
    /**
     * Read once at construction, so this is a snapshot that later Bluetooth toggles do not update.
     */
    val bluetoothEnabled: Boolean = bluetoothStateUseCases.isEnabled

}
