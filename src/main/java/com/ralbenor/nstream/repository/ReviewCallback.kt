/*
 * Hands the review JSON from a finished call to a cancellable coroutine. An error is only logged
 * as a warning, so a failed request shows up as null.
 */
package com.ralbenor.nstream.repository

import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import timber.log.Timber

internal class ReviewCallback(
    private val continuation: CancellableContinuation<JSONObject?>
) : TidalAPI.CallCompletionHandler<JSONObject> {
    override fun onTidalAPICallComplete(e: Throwable?, json: JSONObject?) {
        e?.run { Timber.w(localizedMessage) }
        continuation.resume(json)
    }
}
