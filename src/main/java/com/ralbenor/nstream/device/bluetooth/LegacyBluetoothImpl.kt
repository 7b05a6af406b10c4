package com.ralbenor.nstream.device.bluetooth

import com.ralbenor.naimproduct.model.Bluetooth
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.uniti.UnitiConnectionManager

/**
 * Implements [Bluetooth] for the legacy Uniti bluetooth service.
 */
class LegacyBluetoothImpl(private val device: UnitiDevice) : Bluetooth {
    /**
     * Each action is silently skipped while the connection manager is attached to another unit, so
     * this device never sends pairing or link commands meant for something else.
     */
    override fun startPairing() {
        getConnectionManager()?.bluetoothPairingStart()
    }

    override fun stopPairing() {
        getConnectionManager()?.bluetoothPairingStop()
    }

    override fun dropConnection() {
        getConnectionManager()?.bluetoothDropLink()
    }

    override fun forgetDevice() {
        getConnectionManager()?.bluetoothDropLinkAndForget()
    }

    // Only hands out the connection manager while it is connected to this device.
    private fun getConnectionManager(): UnitiConnectionManager? {
        return DeviceManager.getConnectionManager().let {
            if (it.connectedDeviceUDN != device.udn) {
                null
            } else {
                it
            }
        }
    }
}
