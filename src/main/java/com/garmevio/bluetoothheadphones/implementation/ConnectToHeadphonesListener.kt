package com.garmevio.bluetoothheadphones.implementation

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile

import com.garmevio.bluetoothheadphones.models.State

/**
 * Listener for the Bluetooth Headset service (HFP) used when connecting to the headphones.
 * When the [BluetoothProfile.HEADSET] service is connected, it looks up the target device
 * in the bonded list and either marks the connection as disconnected or connects to it.
 *
 * @property adapter The local [BluetoothAdapter] instance.
 * @property address MAC address of the device to connect.
 * @property headphones Reference to the main [BluetoothHeadphonesImpl].
 */
internal class ConnectToHeadphonesListener(
    private val adapter: BluetoothAdapter,
    private val address: String,
    private val headphones: BluetoothHeadphonesImpl
) : BluetoothProfile.ServiceListener {

    /**
     * Called when a profile service is connected.
     * Handles the [BluetoothProfile.HEADSET] proxy, checks the connection state of the
     * target device and closes the proxy afterwards.
     *
     * @param profile The profile identifier.
     * @param proxy The [BluetoothProfile] proxy object.
     */
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        // Proxies that are not a BluetoothHeadset are ignored.
        val headset = proxy as? BluetoothHeadset ?: return
        // Only bonded devices are searched; an unbonded address leaves the connection state
        // untouched.
        val device = adapter.bondedDevices.find { it.address == address }

        if (device != null) {
            // Any state other than DISCONNECTED, connecting included, leads to connectToAddress.
            if (headset.getConnectionState(device) == BluetoothProfile.STATE_DISCONNECTED) {
                headphones.connectionStateFlow.value = State.DISCONNECTED
            } else {
                headphones.connectToAddress(address)
            }
            // The proxy serves only this one check, so it is closed once the state has been read.
            adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset)
        }
    }

    /**
     * No state is held here that needs resetting when the service goes away.
     */
    override fun onServiceDisconnected(profile: Int) {
        // No-op
    }
}
