/*
 * Resumes a cancellable coroutine with the credits JSON array from a finished call. An error is
 * only logged, so the coroutine still resumes, and a failure shows up as null.
 */
package com.ralbenor.nstream.repository

import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONArray
import timber.log.Timber

internal class CreditsCallback(
    private val continuation: CancellableContinuation<JSONArray?>
) : TidalAPI.CallCompletionHandler<JSONArray> {
    override fun onTidalAPICallComplete(e: Throwable?, array: JSONArray?) {
        e?.run { Timber.w(localizedMessage) }
        continuation.resume(array)
    }
}
