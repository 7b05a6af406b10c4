package com.ralbenor.browser.viewmodel.delegates.implementations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.common.ralbenor.SingleLiveEvent
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.types.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * This delegate can be used to handle request errors.
 *
 * Primarily, it has a function that can emit a singleLiveEvent containing error messages to the UI.
 * Also a convenience function to emit a LiveData object with error handling included.
 */
class ContentErrorHandling: ContentErrorHandlingDelegate {

    /**
     * Typed as MutableLiveData so showError can post into it. Callers going through
     * ContentErrorHandlingDelegate only see read-only LiveData.
     */
    override val contentError: MutableLiveData<String> = SingleLiveEvent()

    /**
     * Emit a message to the UI
     */
    override fun showError(message: String?){
        // postValue works from any thread, and showError is called from the Dispatchers.Default
        // blocks below. Values posted before the main thread runs collapse to the last one.
        contentError.postValue(message ?: "Unknown Error")
    }

    /**
     * Emit a LiveData object from the result of a call from the Browse Application Hexagon.
     *
     * @param scope CoroutineScope this was launched on
     * @param fetch the call to execute in the coroutine and emit its result
     */
    override fun <RESULT, ERROR> emitLiveDataWithErrorHandling2(
        scope: CoroutineScope,
        fetch: suspend () -> Request<RESULT, ERROR>
    ): LiveData<RESULT> {
        // The builder block runs only while the LiveData has an active observer. Adding
        // Dispatchers.Default keeps fetch and emit off the main thread.
        return liveData(scope.coroutineContext + Dispatchers.Default) {
            val result = fetch.invoke()
            when (result) {
                is Request.Failure -> {
                    // The fallback here makes the message non-null, so showError's own "Unknown
                    // Error" default is never used on this path. The returned LiveData stays
                    // empty.
                    showError(result.message ?: "FAILED TO EMIT: UNKNOWN_ERROR")
                }

                is Request.Success -> emit(result.result)
            }
        }
    }

    override fun <RESULT, TRANSFORMED, ERROR> emitLiveDataWithErrorHandling2(
        scope: CoroutineScope,
        convert: (RESULT) -> TRANSFORMED,
        fetch: suspend () -> Request<RESULT, ERROR>
    ): LiveData<TRANSFORMED> {
        // Same as the overload above, except that convert also runs on Dispatchers.Default, and
        // only after a Success.
        return liveData(scope.coroutineContext + Dispatchers.Default) {
            val result = fetch.invoke()
            when (result) {
                is Request.Failure -> {
                    showError(result.message ?: "FAILED TO EMIT: UNKNOWN_ERROR")
                }

                is Request.Success -> emit(convert(result.result))
            }
        }
    }
}
