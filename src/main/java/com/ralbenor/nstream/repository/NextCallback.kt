/*
 * Signals that a paging call has finished by resuming the coroutine with the error itself, or null
 * on success. The returned collection is ignored, so callers learn only whether the call failed.
 */
package com.ralbenor.nstream.repository

import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TDLModel
import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

internal class NextCallback<T : TDLModel>(private val continuation: Continuation<Throwable?>) : TidalAPI.CallCompletionHandler<TDLCollection<T>> {
    override fun onTidalAPICallComplete(e: Throwable?, collection: TDLCollection<T>?) {
        e?.run { Timber.w(localizedMessage) }
        continuation.resume(e)
    }
}
