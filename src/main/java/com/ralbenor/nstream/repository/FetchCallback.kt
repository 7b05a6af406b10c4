/*
 * Bridges single-model fetches of any model type T to a waiting coroutine. Errors are only logged,
 * so the caller sees a failed fetch as a null model.
 */
package com.ralbenor.nstream.repository

import com.ralbenor.tidal.TDLModel
import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber

internal class FetchCallback<T : TDLModel>(private val continuation: CancellableContinuation<T?>) :
    TidalAPI.CallCompletionHandler<T> {
    override fun onTidalAPICallComplete(e: Throwable?, model: T?) {
        e?.run { Timber.w(localizedMessage) }
        continuation.resume(model)
    }
}
