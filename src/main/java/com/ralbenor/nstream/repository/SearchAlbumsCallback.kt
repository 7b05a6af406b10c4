/*
 * Turns album search results into domain summaries through the catalogue and resumes the waiting
 * coroutine with the list. A failure is logged and shows up as an empty list, not as an exception.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.media.AlbumSummary
import com.ralbenor.tidal.TDLAlbum
import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

internal  class SearchAlbumsCallback(
    private val continuation: Continuation<List<AlbumSummary>>,
    private val catalogue: WorkaroundTidalCatalogue
) : TidalAPI.CallCompletionHandler<TDLCollection<TDLAlbum>> {

    override fun onTidalAPICallComplete(e: Throwable?, collection: TDLCollection<TDLAlbum>?) {
        e?.run { Timber.w(localizedMessage) }
        // If the collection or its items are null, the result falls back to an empty list, so the
        // continuation always resumes.
        val list: List<AlbumSummary> = collection?.items
            ?.mapNotNull { catalogue.toAlbumSummary(it)}
            ?: listOf()
        continuation.resume(list)
    }
}
