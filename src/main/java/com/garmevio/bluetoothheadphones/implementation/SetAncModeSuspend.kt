package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.AncMode
import com.garmevio.bluetoothheadphones.models.Status

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspend function to set the Active Noise Cancellation (ANC) mode.
 *
 * @param ancMode The desired ANC mode (e.g., SILENT, SOFT).
 * @return A [Result] indicating the status of the operation.
 */
internal suspend fun BluetoothHeadphonesImpl.setAncModeSuspend(
    ancMode: AncMode
): Result<Status> = suspendCancellableCoroutine { continuation ->
    val callback: (Status) -> Unit = { status ->
        continuation.resume(Result.success(status), null)
    }
    // NOT_SUPPORTED maps to 0, SILENT to 1 and SOFT to 2; this integer is the argument sent with
    // the command.
    val ancModeInt = when (ancMode) {
        AncMode.SILENT -> 1
        AncMode.SOFT -> 2
        AncMode.NOT_SUPPORTED -> 0
    }
    // The observer is registered before the command is sent, so an immediate reply still finds a
    // callback to resume the caller.
    _gaiaManager.addSetAncModeObservers(callback)
    _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_ANC_MODE, ancModeInt)
}
