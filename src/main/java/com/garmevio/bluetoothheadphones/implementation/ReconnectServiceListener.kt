/*
 * Checks the bound headset proxy: if impl's service device is connected it asks the service to
 * reconnect, otherwise it reposts the shared runnable on impl's handler for another try in 5
 * seconds.
 */
package com.garmevio.bluetoothheadphones.implementation

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile

import kotlin.jvm.internal.Ref

class ReconnectServiceListener(
    private val impl: BluetoothHeadphonesImpl,
    private val runnable: Ref.ObjectRef<Runnable?>,
    private val adapter: BluetoothAdapter,
) : BluetoothProfile.ServiceListener {
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        val headset = proxy as? BluetoothHeadset
        if (headset != null) {
            if (headset.getConnectionState(impl._mService?.device) == BluetoothProfile.STATE_CONNECTED) {
                impl._mService?.reconnectToDevice()
            } else {
                // Headset not connected yet: retry later
                runnable.element?.let { impl._mHandler?.postDelayed(it, 5000L) }
            }
            // Closed in both branches, so the proxy is held only for this one check.
            adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset)
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        /* do nothing */
    }
}
