package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.Status

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspend function to enable or disable Bluetooth streaming idle control.
 *
 * @param isEnable True to enable, false to disable.
 * @return A [Result] indicating the status of the operation.
 */
internal suspend fun BluetoothHeadphonesImpl.setBtStreamingIdleControlSuspend(
    isEnable: Boolean
): Result<Status> = suspendCancellableCoroutine { continuation ->
    val callback: (Status) -> Unit = { status ->
        continuation.resume(Result.success(status), null)
    }
    // The observer is registered before sending so the reply's status resumes the caller; the
    // Boolean goes to sendCommand unchanged.
    _gaiaManager.addSetBTStreamingIdleControlObservers(callback)
    _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_BT_STREAMING_IDLE_CONTROL, isEnable)
}
