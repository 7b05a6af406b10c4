package com.ralbenor.ble.compose

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

/**
 * Calls [onStateChange] with the new and the previous Bluetooth adapter state
 * ([BluetoothAdapter.EXTRA_STATE], [BluetoothAdapter.EXTRA_PREVIOUS_STATE]) while in composition.
 */
@Composable
fun BluetoothStateBroadcastReceiver(onStateChange: (state: Int, previousState: Int) -> Unit) {
    val context = LocalContext.current
    val currentOnStateChange by rememberUpdatedState(onStateChange)

    DisposableEffect(context) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                    currentOnStateChange(
                        intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR),
                        intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.ERROR)
                    )
                }
            }
        }
        context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        onDispose { context.unregisterReceiver(receiver) }
    }
}
