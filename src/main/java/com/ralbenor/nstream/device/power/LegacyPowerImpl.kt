/*
 * Tracks the power state of a legacy Uniti device in a StateFlow that starts false. In the init
 * block it registers with the NotificationCentre singleton for standby and connect notifications,
 * and each one recomputes isOn from the device's connection state. turnOn and putIntoStandby send
 * a standby command through the shared connection manager. They do this only when that manager is
 * connected to this device's IP address.
 */
package com.ralbenor.nstream.device.power

import com.ralbenor.NotificationCentre
import com.ralbenor.naimproduct.model.Power
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.uniti.UnitiLibNotification
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

class LegacyPowerImpl(private val legacy: UnitiDevice) : Power, NotificationCentre.NotificationReceiver {
    override val isOn = MutableStateFlow(false)
    override val isServerMode: Power.ServerMode.None = Power.ServerMode.None

    init {
        NotificationCentre.instance().apply {
            registerReceiver(this@LegacyPowerImpl, UnitiLibNotification.DID_ENTER_STANDBY)
            registerReceiver(this@LegacyPowerImpl, UnitiLibNotification.DID_CONNECT)
        }
    }

    override fun turnOn() {
        DeviceManager.getConnectionManager().apply {
            // If another device is connected, or none is, the call does nothing and isOn stays as
            // it was.
            if (connectedDeviceIPAddress == legacy.ipAddress) {
                setStandby(false)
                // isOn is set as soon as setStandby is called, without waiting for the device to
                // confirm.
                isOn.value = true
            }
        }
    }

    override fun putIntoStandby() {
        DeviceManager.getConnectionManager().apply {
            if (connectedDeviceIPAddress == legacy.ipAddress) {
                setStandby(true)
                isOn.value = false
            }
        }
    }

    override fun reboot() {
        Timber.e("Reboot not available for Legacy at the moment.  Its odd this was called.")
    }

    override fun onReceive(notification: NotificationCentre.Notification?) {
        // A null notification or null type is ignored, and other types match no branch and change
        // nothing.
        notification?.type?.let {
            when (it) {
                UnitiLibNotification.DID_ENTER_STANDBY, UnitiLibNotification.DID_CONNECT -> {
                    // Both notification types set isOn from the connection state alone, so it
                    // reads true exactly when the device reports Connected.
                    isOn.value = legacy.connectionState == Device.ConnectionState.Connected
                }
            }
        }
    }
}
