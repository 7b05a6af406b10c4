/*
 * Resumes a cancellable coroutine with the raw track collection from a finished call. Any error is
 * logged only, so the caller must treat a null collection as a failed or empty request.
 */
package com.ralbenor.nstream.repository

import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber

internal class TracksCallback(
    private val continuation: CancellableContinuation<TDLCollection<TDLTrack>?>
) : TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> {
    override fun onTidalAPICallComplete(e: Throwable?, collection: TDLCollection<TDLTrack>?) {
        e?.run { Timber.w(localizedMessage) }
        continuation.resume(collection)
    }
}
