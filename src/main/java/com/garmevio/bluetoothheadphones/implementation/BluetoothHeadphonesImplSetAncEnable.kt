/*
 * Turns an ANC enable or disable request into a suspending call that returns the Status delivered
 * to the observer added on _gaiaManager.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.Status
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

// Sends command 20486 and suspends until the registered observer reports the status.
private suspend inline fun BluetoothHeadphonesImpl.sendSetAncEnable(
    isEnable: Boolean
): Status {
    // Stays suspended until the observer runs, and cancelling the caller ends the wait.
    return suspendCancellableCoroutine { continuation ->
        val observer: (status: Status) -> Unit = { status ->
            continuation.resume(status)
        }

        _gaiaManager.addSetAncEnabledObservers(observer)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_ANC_ENABLE, isEnable)
    }
}
