/*
 * Converts playlist search results into domain playlist summaries through the catalogue, then
 * resumes the coroutine with them. An error is logged and still leads to a normal resume, which is
 * usually with an empty list.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TDLPlaylist
import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

internal class SearchPlaylistsCallback(
    private val continuation: Continuation<List<PlaylistSummary>>,
    private val catalogue: WorkaroundTidalCatalogue
) : TidalAPI.CallCompletionHandler<TDLCollection<TDLPlaylist>> {

    override fun onTidalAPICallComplete(e: Throwable?, collection: TDLCollection<TDLPlaylist>?) {
        e?.run { Timber.w(localizedMessage) }
        // Any playlist the catalogue cannot convert to a summary (returns null) is left out.
        // Missing items yield an empty list.
        val list: List<PlaylistSummary> = collection?.items
            ?.mapNotNull { catalogue.toPlaylistSummary(it) }
            ?: listOf()
        continuation.resume(list)
    }
}
