/*
 * Converts a returned album collection into domain album summaries through the shared catalogue,
 * then resumes the coroutine with that list.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.media.AlbumSummary
import com.ralbenor.tidal.TDLAlbum
import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

internal class OtherAlbumsCallback(
    private val continuation: Continuation<List<AlbumSummary>>,
    private val catalogue: WorkaroundTidalCatalogue
) : TidalAPI.CallCompletionHandler<TDLCollection<TDLAlbum>> {

    override fun onTidalAPICallComplete(e: Throwable?, collection: TDLCollection<TDLAlbum>?) {
        e?.run { Timber.w(localizedMessage) }
        // Every album is mapped to a summary. A null collection or null items list, as after a
        // logged error, gives an empty list instead.
        val list:List<AlbumSummary> = collection?.items?.map {
            catalogue.toAlbumSummary(it)
        } ?: listOf()
        continuation.resume(list)
    }
}
