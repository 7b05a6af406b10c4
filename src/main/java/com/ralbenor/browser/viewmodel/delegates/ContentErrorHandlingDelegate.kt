package com.ralbenor.browser.viewmodel.delegates

import androidx.lifecycle.LiveData
import com.ralbenor.browser.viewmodel.delegates.implementations.ContentErrorHandling
import com.ralbenor.types.Request
import kotlinx.coroutines.CoroutineScope

/**
 * This delegate can be used to handle request errors.
 *
 * Primarily, it has a function that can emit a singleLiveEvent containing error messages to the UI.
 * Also a convenience function to emit a LiveData object with error handling included.
 */
interface ContentErrorHandlingDelegate {

    /**
     * The implementation backs this with a SingleLiveEvent, and showError posts into it, so a null
     * message still arrives as fallback text.
     */
    val contentError: LiveData<String>

    /**
     * Emit a message to the UI
     */
    fun showError(message: String?)



    /**
     * Emit a LiveData object from the result of a call from the Browse Application Hexagon.
     *
     * @param scope CoroutineScope this was launched on
     * @param fetch the call to execute in the coroutine and emit its result
     */
    fun <RESULT, ERROR> emitLiveDataWithErrorHandling2(
        scope: CoroutineScope,
        fetch: suspend () -> Request<RESULT, ERROR>
    ): LiveData<RESULT>

    /**
     * convert is applied only to a successful result. A failure emits nothing on the returned
     * LiveData and goes to contentError instead.
     */
    fun <RESULT, TRANSFORMED, ERROR> emitLiveDataWithErrorHandling2(
        scope: CoroutineScope,
        convert: (RESULT) -> TRANSFORMED,
        fetch: suspend () -> Request<RESULT, ERROR>
    ): LiveData<TRANSFORMED>





    companion object {
        // Each call builds a new instance, so error streams are not shared between callers.
        fun createDelegate(): ContentErrorHandlingDelegate {
            return ContentErrorHandling()
        }
    }

}
