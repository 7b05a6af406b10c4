/*
 * Writes one EQ parameter to the headphones through sendEQParameterCommand rather than
 * sendCommand, then suspends until the set-parameter observer reports a Status, which is returned
 * unchanged.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.EQParameter
import com.garmevio.bluetoothheadphones.models.Status
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

// Sends the EQ parameter and suspends until the registered observer reports the status.
private suspend inline fun BluetoothHeadphonesImpl.sendSetUserEqParameter(
    parameter: EQParameter
): Status {
    // Unlike the getter, a failure Status is returned rather than thrown.
    return suspendCancellableCoroutine { continuation ->
        val observer: (status: Status) -> Unit = { status ->
            continuation.resume(status)
        }

        _gaiaManager.addSetEQParameterObservers(observer)
        _gaiaManager.sendEQParameterCommand(parameter)
    }
}
