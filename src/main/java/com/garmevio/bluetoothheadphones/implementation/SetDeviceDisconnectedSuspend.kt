package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.PairedDevice
import com.garmevio.bluetoothheadphones.models.Status

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspend function to disconnect a paired device from the headphones.
 *
 * @param pairedDevice The [PairedDevice] to disconnect.
 * @return A [Result] indicating the status of the operation.
 */
internal suspend fun BluetoothHeadphonesImpl.setDeviceDisconnectedSuspend(
    pairedDevice: PairedDevice
): Result<Status> = suspendCancellableCoroutine { continuation ->
    val callback: (Status) -> Unit = { status ->
        continuation.resume(Result.success(status), null)
    }
    _gaiaManager.addSetDeviceDisconnectedObservers(callback)
    // The headphones are told which device to disconnect only by its address; any other
    // PairedDevice fields are not sent.
    _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_DEVICE_DISCONNECTED, pairedDevice.address)
}
