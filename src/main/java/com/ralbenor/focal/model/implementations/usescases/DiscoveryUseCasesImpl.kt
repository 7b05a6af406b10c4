/*
 * Supplies discovery prerequisites and status. Permission sets and location state tell callers
 * what must be granted or enabled before scanning. startDiscovery and stopDiscovery go to
 * AndroidBluetooth, while the two status flows wrap library state flows from BluetoothHeadphones
 * and convert them to domain statuses.
 */
package com.ralbenor.focal.model.implementations.usescases

import android.Manifest
import android.location.LocationManager

import androidx.core.location.LocationManagerCompat

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.prirador.domain.entities.focal.DiscoveryConnectionStatus
import com.prirador.domain.usecases.DiscoveryUseCases
import com.ralbenor.focal.model.AndroidBluetooth

import kotlinx.coroutines.flow.Flow

class DiscoveryUseCasesImpl(
    private val androidBluetooth: AndroidBluetooth,
    private val bluetoothHeadphones: BluetoothHeadphones,
    private val locationManager: LocationManager,
) : DiscoveryUseCases {

    override val discoveryPermissions: Set<String> = setOf(
            Manifest.permission.ACCESS_FINE_LOCATION
        )

    /**
     * A separate set holding the scan and connect permissions, kept apart from the single location
     * permission above.
     */
    override val android12DiscoveryPermissions: Set<String> = setOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
        )


    /**
     * Being a getter, this builds a new set on every read.
     */
    override val requirePermissions: Set<String>
        get() = setOf(
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.INTERNET,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

    /**
     * Asks the location manager on every read, so the answer follows changes made while the app
     * runs.
     */
    override val isLocationServicesEnabled: Boolean
        get() = LocationManagerCompat.isLocationEnabled(locationManager)

    /**
     * Built once at construction around the library flow; the library flow is only collected when
     * a caller collects this one.
     */
    override val connectionStatus: Flow<DiscoveryConnectionStatus> =
        ConnectionStatusFlow(source = bluetoothHeadphones.connectionStateFlow)
    override val headsetConnectionStatus: Flow<DiscoveryConnectionStatus> = HeadsetConnectionStatusFlow(source = bluetoothHeadphones.headsetConnectionStateFlow)

    override fun startDiscovery() {
        androidBluetooth.startDiscovery()
    }

    override fun stopDiscovery() {
        androidBluetooth.stopDiscovery()
    }
}
