/*
 * Converts track search results into domain tracks through the catalogue and resumes the coroutine
 * with the list. A failure is only logged, so callers see an empty list, never an exception.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.media.Track
import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

internal class SearchTracksCallback(private val continuation: Continuation<List<Track>>,
                                    private val catalogue: WorkaroundTidalCatalogue
) : TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> {
    override fun onTidalAPICallComplete(e: Throwable?, collection: TDLCollection<TDLTrack>?) {
        e?.run { Timber.w(localizedMessage) }
        // Null conversions are dropped, and a null collection or items list collapses to an empty
        // list.
        val list: List<Track> = collection?.items
            ?.mapNotNull { catalogue.toTrack(it) }
            ?: listOf()
        continuation.resume(list)
    }

}
