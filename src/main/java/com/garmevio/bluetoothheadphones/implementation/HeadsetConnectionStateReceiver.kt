/*
 * Turns headset-profile connection-state broadcasts for one device, matched by hardware address,
 * into State values sent into a producer's channel. Intents with another action, or for another
 * device, are ignored.
 */
package com.garmevio.bluetoothheadphones.implementation

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import com.garmevio.bluetoothheadphones.models.State

import kotlinx.coroutines.channels.ProducerScope

/**
 * Receiver for BluetoothHeadset connection state changes
 */
class HeadsetConnectionStateReceiver(
    private val address: String,
    private val scope: ProducerScope<State>,
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED) {
            // A missing extra, or one that is not a BluetoothDevice, gives null, so the intent is
            // dropped.
            val device = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
            if (device != null && device.address == address) {
                // -1 is the default when the extra is absent; it and any state not listed below
                // match no branch and send nothing.
                when (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        // trySend never suspends; if the channel is full or closed the state is
                        // lost and the result goes unchecked.
                        scope.trySend(State.CONNECTED)
                    }

                    BluetoothProfile.STATE_CONNECTING -> {
                        scope.trySend(State.CONNECTING)
                    }

                    BluetoothProfile.STATE_DISCONNECTING -> {
                        scope.trySend(State.DISCONNECTING)
                    }

                    BluetoothProfile.STATE_DISCONNECTED -> {
                        scope.trySend(State.DISCONNECTED)
                    }
                }
            }
        }
    }
}
