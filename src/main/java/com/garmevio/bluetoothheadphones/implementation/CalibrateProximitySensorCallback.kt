package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.Status

import kotlinx.coroutines.CancellableContinuation

/**
 * Function interface wrapper for the calibrate proximity sensor callback.
 *
 * @property continuation The coroutine continuation to resume with the result.
 */
internal class CalibrateProximitySensorCallback(
    private val continuation: CancellableContinuation<Result<Status>>
) : Function1<Status, Unit> {
    /**
     * Every status reported resumes the continuation as a success; the Result never carries a
     * failure from here.
     */
    override fun invoke(status: Status) {
        continuation.resume(Result.success(status), null)
    }
}
