/*
 * Switches user EQ control on or off and suspends until the observer on _gaiaManager delivers the
 * command's Status, returning it without checking for Success.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.Status
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

// Sends command 544 and suspends until the registered observer reports the status.
internal suspend inline fun BluetoothHeadphonesImpl.sendSetUserEqControl(
    isEnable: Boolean
): Status {
    return suspendCancellableCoroutine { continuation ->
        val observer: (status: Status) -> Unit = { status ->
            continuation.resume(status)
        }

        // Must come before the send below so the reply reaches this observer.
        _gaiaManager.addSetUserEQControlObservers(observer)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_USER_EQ_CONTROL, isEnable)
    }
}
