/*
 * Connects pairedDevice. If any listed device is connected, it first disconnects each one and
 * waits on deviceList. It then sends the set-connected command and suspends until the registered
 * observer resumes it. Finally it waits until the target reports connected and stores success in
 * finalValue.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.PairedDevice
import com.garmevio.bluetoothheadphones.models.Status
import kotlin.Result
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun setDeviceConnectedCoroutine(
    pairedDeviceList: List<PairedDevice>,
    impl: BluetoothHeadphonesImpl,
    finalValue: Ref.ObjectRef<Result<Status>>,
    currentDeviceName: String,
    pairedDevice: PairedDevice,
) {
    val anyConnected = pairedDeviceList.any { it.connected }
    if (anyConnected) {
        pairedDeviceList.forEach {
            if (it.connected) {
                impl.setDeviceDisconnected(it)
            }
        }

        // Suspends until currentDeviceFilter rejects an emitted value or the flow ends; the empty
        // collect() only drains it.
        impl.deviceList.takeWhile(currentDeviceFilter(currentDeviceName))
            .collect()
    }

    suspendCancellableCoroutine<Result<Status>> { continuation ->
        impl._gaiaManager.addSetDeviceConnectedObservers(SetDeviceConnectedCallback(continuation))
        impl._gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_DEVICE_CONNECTED, pairedDevice.address)
    }

    // Wait while the requested device is still reported as not connected
    impl.deviceList.takeWhile {
        it.second.any { device ->
            device.address.contentEquals(pairedDevice.address) && !device.connected
        }
    }.collect()

    // Reached only after every wait returns; on cancellation finalValue keeps its previous
    // element.
    finalValue.element = Result.success(Status.SUCCESS)
}
