/*
 * Resumes a suspended coroutine with biography text read from a JSON response, and turns any
 * failure into empty text, so callers never receive an exception from this call.
 */
package com.ralbenor.nstream.repository

import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONObject
import timber.log.Timber

internal class BioCallback(private val continuation: Continuation<String?>) : TidalAPI.CallCompletionHandler<JSONObject> {
    override fun onTidalAPICallComplete(e: Throwable?, json: JSONObject?) {
        if (e != null)  {
            Timber.w(e.localizedMessage)
            continuation.resume("") // Fail silently for bio
        } else {
            // On success the JSON is assumed non-null, and a missing text key resolves to the same
            // empty default as a failure.
            continuation.resume(json!!.optString("text", ""))
        }
    }
}
