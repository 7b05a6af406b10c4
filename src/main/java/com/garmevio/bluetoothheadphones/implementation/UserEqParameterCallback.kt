/*
 * Two callbacks that resume a suspended caller with a successful Result: the first pairs the
 * status with the EQParameter it is given, the second carries only the status.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.EQParameter
import com.garmevio.bluetoothheadphones.models.Status

import kotlinx.coroutines.CancellableContinuation

internal class UserEqParameterCallback(
    private val continuation: CancellableContinuation<Result<Pair<Status, EQParameter>>>,
) : (Status, EQParameter) -> Unit {

    override fun invoke(status: Status, param: EQParameter) {
        // "status to param" builds a Pair; if the continuation was already cancelled, the value is
        // dropped.
        continuation.resume(Result.success(status to param), null)
    }
}

/**
 * Same rule as above: one invoke per continuation, since a second resume throws.
 */
internal class SetUserEqParameterCallback(private val continuation: CancellableContinuation<Result<Status>>) :
    (Status) -> Unit {

    override fun invoke(status: Status) {
        continuation.resume(Result.success(status), null)
    }
}
