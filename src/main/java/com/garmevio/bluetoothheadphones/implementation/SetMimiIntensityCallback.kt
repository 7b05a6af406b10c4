/*
 * The observer's invoke hands its status to the pending continuation as Result.success; failure
 * statuses are not turned into Result.failure.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.Status
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation

internal class SetMimiIntensityCallback(private val continuation: CancellableContinuation<Result<Status>>) : (Status) -> Unit {

    override fun invoke(status: Status) {
        continuation.resume(Result.success(status), null)
    }
}
