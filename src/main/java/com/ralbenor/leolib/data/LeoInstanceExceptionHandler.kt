/*
 * Supplies a coroutine exception handler for LeoInstance work that only logs any exception it
 * receives through Timber.
 */
package com.ralbenor.leolib.data

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

/**
 * The caller chooses the key; coroutines look up an uncaught-exception handler by
 * CoroutineExceptionHandler.Key, so that key is needed for this handler to be found.
 */
class LeoInstanceExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only the exception's string form is logged, not its stack trace.
        Timber.e("LeoInstance: $exception")
    }
}
