/*
 * Tells whether any paired device other than the named one is connected; the status half of the
 * pair is ignored.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.PairedDevice
import com.garmevio.bluetoothheadphones.models.Status

internal fun hasOtherConnectedDevice(pair: Pair<Status, List<PairedDevice>>, name: String): Boolean {
    return pair.second.any { device -> device.name != name && device.connected }
}
