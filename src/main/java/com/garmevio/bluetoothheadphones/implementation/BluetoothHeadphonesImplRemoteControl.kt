/*
 * Sends a remote-control command and suspends until an observer on _gaiaManager reports a Status,
 * which is returned as-is even when it is not Success.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.Status
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

// Sends command 543 and suspends until the registered observer reports the status.
internal suspend inline fun BluetoothHeadphonesImpl.sendRemoteControl(
    remoteCommand: Int
): Status {
    return suspendCancellableCoroutine { continuation ->
        val observer: (status: Status) -> Unit = { status ->
            continuation.resume(status)
        }

        // Registered before sending so it is in place for the reply.
        _gaiaManager.addRemoteControlObservers(observer)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_REMOTE_CONTROL, remoteCommand)
    }
}
