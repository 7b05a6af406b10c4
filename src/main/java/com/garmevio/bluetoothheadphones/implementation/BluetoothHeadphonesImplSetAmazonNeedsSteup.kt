/*
 * Sends a Boolean setting via _gaiaManager.sendCommand and suspends until an observer reports its
 * Status; a failure Status is returned, not thrown.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.Status
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

// Sends command 20531 and suspends until the registered observer reports the status.
private suspend inline fun BluetoothHeadphonesImpl.sendSetAmazonNeedsSteup(
    needSetup: Boolean
): Status {
    return suspendCancellableCoroutine { continuation ->
        val observer: (status: Status) -> Unit = { status ->
            continuation.resume(status)
        }

        _gaiaManager.addSetIsAmazonNeedsSteupObservers(observer)
        // needSetup is the payload, and only the observer above resumes the caller.
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_AMAZON_NEEDS_STEUP, needSetup)
    }
}
