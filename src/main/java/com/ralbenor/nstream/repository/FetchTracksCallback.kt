/*
 * Bridges a Tidal API completion callback to a suspended coroutine by resuming its continuation
 * with the track collection.
 */
package com.ralbenor.nstream.repository

import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidal.TidalAPI

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

import timber.log.Timber

internal class FetchTracksCallback<T> constructor(private val continuation: CancellableContinuation<TDLCollection<TDLTrack>?>): TidalAPI.CallCompletionHandler<Any> {
    override fun onTidalAPICallComplete(e: Throwable?, o: Any?) {
        onTidalAPICallComplete(e, o as TDLCollection<TDLTrack>?)
    }

    fun onTidalAPICallComplete(e: Throwable?, collection: TDLCollection<TDLTrack>?) {
        // Errors are only logged, and the continuation still resumes with the collection, which
        // may be null.
        e?.let { Timber.w(it.localizedMessage) }

        continuation.resume(collection)
    }

}
