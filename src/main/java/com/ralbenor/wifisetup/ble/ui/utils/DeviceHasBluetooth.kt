/*
 * Returns true only when the BluetoothManager system service exists and has a non-null adapter.
 */
package com.ralbenor.wifisetup.ble.ui.utils

import android.bluetooth.BluetoothManager
import android.content.Context

internal fun Context.deviceHasBluetooth() =
    getSystemService(BluetoothManager::class.java)?.adapter != null
