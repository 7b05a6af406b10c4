/*
 * Function object that hands a received Status back to a suspended coroutine by resuming its
 * continuation with Result.success and no cancellation handler.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.Status
import kotlinx.coroutines.CancellableContinuation

internal class SideToneCallback(private val continuation: CancellableContinuation<Result<Status>>) :
    (Status) -> Unit {

    override fun invoke(status: Status) {
        continuation.resume(Result.success(status), null)
    }
}
