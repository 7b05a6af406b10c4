/*
 * Passes the raw similar-artists collection from the API straight to the waiting coroutine without
 * converting it. Errors are only logged, and the collection, possibly null, is always delivered
 * through a normal resume.
 */
package com.ralbenor.nstream.repository

import com.ralbenor.tidal.TDLArtist
import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

internal class SimilarArtistsCallback(
    private val continuation: Continuation<TDLCollection<TDLArtist>?>
) : TidalAPI.CallCompletionHandler<TDLCollection<TDLArtist>> {
    override fun onTidalAPICallComplete(e: Throwable?, collection: TDLCollection<TDLArtist>?) {
        e?.run { Timber.w(localizedMessage) }
        continuation.resume(collection)
    }
}
