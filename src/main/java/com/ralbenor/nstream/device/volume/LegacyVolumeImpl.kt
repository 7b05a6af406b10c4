/*
 * Adapts a legacy Uniti device to the Volume interface and exposes its control mode and volume
 * state as state flows. Commands go out through the shared connection manager from DeviceManager.
 * Replies come back as NotificationCentre notifications, and onReceive folds them into the flows.
 * setVolume sends a command and then suspends until a reply reports the requested level.
 * Notifications count only while the connected device's UDN matches this device's.
 */
package com.ralbenor.nstream.device.volume

import android.view.KeyEvent
import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.volume.VolumeControl
import com.prirador.domain.entities.volume.VolumeState
import com.ralbenor.NotificationCentre
import com.ralbenor.naimproduct.model.Volume
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.uniti.UnitiConnectionManagerDelegate
import com.ralbenor.uniti.UnitiLibNotification
import com.ralbenor.uniti.UnitiTunnelMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update

class LegacyVolumeImpl(
    private val legacy: UnitiDevice
) : Volume, NotificationCentre.NotificationReceiver {

    /**
     * Cycles through 0, 1 and 2 across consecutive volume steps, and any non-held press resets it
     * to 0.
     */
    private var fastAckCount = 0

    /**
     * Computed once at construction and recomputed only when a TUNNEL_PREAMP reply arrives.
     */
    private val _control = MutableStateFlow(checkVolumeControlType())
    override val control: StateFlow<VolumeControl> = _control.asStateFlow()

    private val _volumeState by lazy { MutableStateFlow(VolumeState()) }
    override val volumeState: StateFlow<VolumeState> by lazy { _volumeState.asStateFlow() }

    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    init {
        // Registration happens per instance, so each instance receives every notification and
        // relies on the UDN check in onReceive to ignore other devices.
        NotificationCentre.instance().let { center ->
            center.registerReceiver(this, UnitiLibNotification.TUNNEL_VOLUP)
            center.registerReceiver(this, UnitiLibNotification.TUNNEL_VOLDOWN)
            center.registerReceiver(this, UnitiLibNotification.TUNNEL_GETVOL)
            center.registerReceiver(this, UnitiLibNotification.TUNNEL_PREAMP)
            center.registerReceiver(this, UnitiLibNotification.TUNNEL_GETAMPMAXVOL)
            center.registerReceiver(this, UnitiLibNotification.DID_REQUIRE_UI_UPDATE)
            center.registerReceiver(this, UnitiLibNotification.DID_CONNECT)
        }
    }

    override val automationEnabled: Boolean
        get() = DeviceManager.getConnectionManager().preampAutomationEnabled

    /**
     * NDX, NDS and ND5XS get Step only when this device is the connected one (matched by IP) and
     * preamp automation is on, otherwise None. Every other product type gets Direct whatever the
     * connection state.
     */
    private fun checkVolumeControlType(): VolumeControl {
        val manager = DeviceManager.getConnectionManager()
        val connectedAndEnabled = manager.connectedDeviceIPAddress == legacy.ipAddress &&
                manager.preampAutomationEnabled

        return when (legacy.productType) {
            ProductType.NDX,
            ProductType.NDS,
            ProductType.ND5XS -> if (connectedAndEnabled) VolumeControl.Step else VolumeControl.None
            else -> VolumeControl.Direct
        }
    }

    /**
     * Returns false when the device has no volume controller.
     */
    override fun keyDown(keyCode: Int, event: KeyEvent): Boolean =
        legacy.volumeController?.onKeyDown(keyCode, event) ?: false

    override fun keyUp(keyCode: Int, event: KeyEvent): Boolean =
        legacy.volumeController?.onKeyUp(keyCode, event) ?: false

    override suspend fun setVolume(newVolume: Int) {
        // If the reported volume already equals the request, nothing is sent and the call returns
        // at once. Otherwise the wait ends only when a notification sets exactly this value.
        if (volumeState.value.currentVolume != newVolume.toLong()) {
            DeviceManager.getConnectionManager().setVolumeCommand(newVolume)
            // Suspend until the device reports the requested volume
            _volumeState.takeWhile { it.currentVolume != newVolume.toLong() }.collect()
        }
    }

    override suspend fun increaseVolume(isHeld: Boolean) =
        changeVolume("VOL+", isHeld)

    override suspend fun decreaseVolume(isHeld: Boolean) =
        changeVolume("VOL-", isHeld)

    private fun changeVolume(command: String, isHeld: Boolean) {
        if (!isHeld) {
            fastAckCount = 0
        }

        val manager = DeviceManager.getConnectionManager()
        // Every third command in a row is sent without fast acknowledgement
        manager.sendRC5Command(command, isHeld, fastAckCount < 2)

        // Held presses starting from 0 send the flags true, true, false, then wrap to 0, so the
        // pattern repeats every three commands.
        fastAckCount = if (fastAckCount != 2) fastAckCount + 1 else 0
    }

    override suspend fun setMute(mute: Boolean): Boolean {
        val manager = DeviceManager.getConnectionManager()

        // Slider devices take an explicit mute value. Other devices get an RC5 command that does
        // not carry the mute argument, and true is returned either way.
        if (manager.volumeControlType() == UnitiConnectionManagerDelegate.VolumeType.SLIDER) {
            manager.setMuteCommand(mute)
        } else {
            manager.sendRC5Command("TMUTE", false)
        }
        return true
    }

    override fun refresh() = NO_OP

    override fun onReceive(notification: NotificationCentre.Notification) {
        val manager = DeviceManager.getConnectionManager()
        // Drops notifications while a different device is connected.
        if (manager.connectedDeviceUDN != legacy.udn) {
            return
        }

        when (notification.type) {
            UnitiLibNotification.TUNNEL_VOLUP,
            UnitiLibNotification.TUNNEL_VOLDOWN,
            UnitiLibNotification.TUNNEL_GETVOL -> {
                // Index 1 is read as the volume. The cast throws if userInfo is not a
                // UnitiTunnelMessage.
                val msg = notification.userInfo as UnitiTunnelMessage
                _volumeState.update { state -> state.copy(currentVolume = msg.getIntAtIndex(1).toLong()) }
            }
            UnitiLibNotification.TUNNEL_PREAMP -> {
                val msg = notification.userInfo as UnitiTunnelMessage
                _volumeState.update { state ->
                    state.copy(
                        currentVolume = msg.getIntAtIndex(1).toLong(),
                        isMuted = msg.getBoolValueAtIndex(5)
                    )
                }
                // The preamp reply is where the control mode is re-evaluated, since automation or
                // connection may have changed since construction.
                _control.update { checkVolumeControlType() }
            }
            UnitiLibNotification.TUNNEL_GETAMPMAXVOL -> {
                // The maximum is set to 100 and is not read from the notification.
                _volumeState.update { state -> state.copy(maxVolume = 100) }
            }
            UnitiLibNotification.DID_CONNECT -> {
                // The two requests run in separate coroutines, so the preamp query does not wait
                // on the max-volume check.
                coroutineScope.launch {
                    manager.getPreampCommand()
                }
                coroutineScope.launch {
                    if (manager.volumeScalingSupported &&
                        manager.volumeControlType() == UnitiConnectionManagerDelegate.VolumeType.SLIDER
                    ) {
                        manager.getMaxVolumeCommand()
                    }
                }
            }
        }
    }
}
