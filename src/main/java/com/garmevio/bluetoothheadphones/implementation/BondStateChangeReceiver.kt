package com.garmevio.bluetoothheadphones.implementation

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import kotlin.jvm.internal.Ref

/**
 * A [BroadcastReceiver] that handles Bluetooth bonding state changes.
 * Listens for [BluetoothDevice.ACTION_BOND_STATE_CHANGED] and reconnects to the
 * target device once it has been unbonded.
 *
 * @property targetDevice The Bluetooth device we are tracking.
 * @property headphones Reference to the main [BluetoothHeadphonesImpl] to trigger reconnection.
 * @property receiver Holds this receiver so it can be unregistered after handling the state change.
 */
internal class BondStateChangeReceiver(
    private val targetDevice: BluetoothDevice,
    private val headphones: BluetoothHeadphonesImpl,
    private val receiver: Ref.ObjectRef<BroadcastReceiver?>
) : BroadcastReceiver() {

    /**
     * Handles the received intent.
     * If the target device's bond state changes to "NONE" (unbonded), a reconnection
     * to the headphones is started and this receiver is unregistered.
     *
     * @param context The context in which the receiver is running.
     * @param intent The intent being received.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action is ignored, and the receiver stays registered.
        when (intent?.action) {
            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                // The -1 fallback for a missing extra never equals BOND_NONE, so such intents are
                // ignored.
                val bondState = intent.getIntExtra(
                    BluetoothDevice.EXTRA_BOND_STATE,
                    -1
                )

                // Bond state NONE: the device is no longer bonded.
                if (bondState == BluetoothDevice.BOND_NONE) {
                    // Bond broadcasts arrive for every device, so only a matching address triggers
                    // the reconnect.
                    val device = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
                    if (device != null && device.address == targetDevice.address) {
                        // The flag is already true when the connection attempt starts.
                        headphones.reconnectToDeviceOnConnectionLoss = true
                        headphones.connectToHeadphones(targetDevice.address)
                        // Unregistering happens only after a match, so unrelated bond changes keep
                        // it listening; receiver.element must hold this receiver by then.
                        headphones.context.unregisterReceiver(receiver.element)
                    }
                }
            }
        }
    }
}
