/*
 * Bridges a callback-style album collection request to a suspended coroutine: an error is only
 * logged as a warning, and the continuation always resumes normally with the collection, which may
 * be null.
 */
package com.ralbenor.nstream.repository

import com.ralbenor.tidal.TDLAlbum
import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

internal class AlbumsCallback(
    private val continuation: Continuation<TDLCollection<TDLAlbum>?>
) : TidalAPI.CallCompletionHandler<TDLCollection<TDLAlbum>> {
    override fun onTidalAPICallComplete(e: Throwable?, collection: TDLCollection<TDLAlbum>?) {
        e?.run { Timber.w(localizedMessage) }
        continuation.resume(collection)
    }
}
