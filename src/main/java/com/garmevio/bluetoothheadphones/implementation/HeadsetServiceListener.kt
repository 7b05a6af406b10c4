/*
 * Reports the headset connection state of one device address into a producer channel. When the
 * headset profile proxy arrives, the current state is sent once, a HeadsetConnectionStateReceiver
 * is registered for later changes, and the proxy is closed. The receiver is kept in the shared
 * reference so its holder can unregister it.
 */
package com.garmevio.bluetoothheadphones.implementation

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.IntentFilter

import com.garmevio.bluetoothheadphones.models.State

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.channels.ProducerScope

class HeadsetServiceListener(
    private val adapter: BluetoothAdapter,
    private val address: String,
    private val scope: ProducerScope<State>,
    private val receiver: Ref.ObjectRef<BroadcastReceiver?>,
    private val impl: BluetoothHeadphonesImpl,
) : BluetoothProfile.ServiceListener {
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
        val headset = proxy as? BluetoothHeadset
        // A proxy of any other type is ignored: nothing is sent and no receiver is registered.
        if (headset != null) {
            // trySend does not suspend, and a state outside the four listed sends nothing.
            when (headset.getConnectionState(adapter.getRemoteDevice(address))) {
                BluetoothProfile.STATE_CONNECTED -> {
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

            val filter = IntentFilter().apply {
                addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            }

            // The current state is sent before this receiver exists, so the initial state comes
            // from the query above and later changes come from broadcasts.
            receiver.element = HeadsetConnectionStateReceiver(
                address,
                scope,
            )

            impl.context.registerReceiver(receiver.element, filter)

            // The proxy is needed only for the single state query above, so it is released once
            // the receiver is registered.
            adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset)
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        /* do nothing */
    }
}
