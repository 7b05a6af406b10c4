/*
 * Delivers a top-tracks collection from a finished call to a cancellable coroutine, unconverted. A
 * failure is logged as a warning and then arrives at the caller as a null collection.
 */
package com.ralbenor.nstream.repository

import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber

internal class TopTracksCallback(
    private val continuation: CancellableContinuation<TDLCollection<TDLTrack>?>
) : TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> {
    override fun onTidalAPICallComplete(e: Throwable?, collection: TDLCollection<TDLTrack>?) {
        e?.run { Timber.w(localizedMessage) }
        continuation.resume(collection)
    }
}
