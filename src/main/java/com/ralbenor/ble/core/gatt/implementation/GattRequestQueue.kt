/*
 * Runs GATT actions one at a time behind a single mutex. awaitActionAndResult also parks the
 * caller's continuation until another thread calls postResult with the outcome. A result posted
 * while nobody is waiting is dropped.
 */
package com.ralbenor.ble.core.gatt.implementation

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class GattRequestQueue {

    private val mutex = Mutex()
    @Volatile
    private var awaitingContinuation: Continuation<Any?>? = null

    suspend fun awaitAction(action: () -> Unit) {
        mutex.withLock {
            action()
        }
    }

    // Runs the action under the lock and suspends until postResult delivers its result
    suspend fun awaitActionAndResult(
        action: () -> Unit
    ): Any? {
        return mutex.withLock {
            try {
                suspendCancellableCoroutine<Any?> { continuation ->
                    awaitingContinuation = continuation
                    action()
                }
            } finally {
                // Clearing on every exit, cancellation included, leaves a late postResult with
                // nothing to resume.
                awaitingContinuation = null
            }
        }
    }

    fun postResult(result: Any?) {
        val continuation = synchronized(this) {
            // Taking and clearing the continuation under the monitor means a second postResult
            // finds null and cannot resume the same continuation twice.
            awaitingContinuation.also { awaitingContinuation = null }
        }
        continuation?.resume(result)
    }
}
