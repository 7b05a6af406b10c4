/*
 * Hands the status it receives back to the waiting coroutine as a successful Result; a second
 * invoke throws, because the continuation is already resumed.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.Status

import kotlinx.coroutines.CancellableContinuation

internal class SetAmazonNeedsSetupCallback(
    private val continuation: CancellableContinuation<Result<Status>>,
) : (Status) -> Unit {

    override fun invoke(status: Status) {
        continuation.resume(Result.success(status), null)
    }
}
