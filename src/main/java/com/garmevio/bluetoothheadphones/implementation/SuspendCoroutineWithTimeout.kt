package com.garmevio.bluetoothheadphones.implementation

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

// Yields null when the block does not resume the continuation before the timeout.
internal suspend inline fun <T> suspendCoroutineWithTimeout(
    timeout: Long,
    crossinline block: (CancellableContinuation<T>) -> Unit
): T? {
    var finalValue: T? = null
    withTimeoutOrNull(timeout) {
        // On timeout this is cancelled and finalValue stays null, so a null result looks like a
        // timeout.
        finalValue = suspendCancellableCoroutine(block)
    }
    return finalValue
}
