/*
 * Asks the headphones for one EQ parameter and suspends until an observer on _gaiaManager replies,
 * turning the callback into a return value or a thrown exception.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.EQParameter
import com.garmevio.bluetoothheadphones.models.Status
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

// Requests the EQ parameter and suspends until the registered observer delivers it.
private suspend inline fun BluetoothHeadphonesImpl.getUserEqParameter(
    parameter: EQParameter
): EQParameter {
    return suspendCancellableCoroutine { continuation ->
        val observer: (status: Status, eqParameter: EQParameter?) -> Unit = { status, eqParameter ->
            if (status != Status.Success) {
                // Any non-Success status reaches the caller as a thrown Exception naming that
                // status.
                continuation.resumeWithException(Exception("getUserEqParameter returned with $status status!"))
            } else {
                // A null payload on Success throws here rather than resuming.
                continuation.resume(eqParameter!!)
            }
        }

        _gaiaManager.addGetEQParameterObservers(observer)
        _gaiaManager.sendGetEQParameterCommand(parameter)
    }
}
