package com.ralbenor.nstream.repository

import com.prirador.domain.entities.media.Artist
import com.ralbenor.tidal.TDLArtist
import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SearchArtistsCallback(
    private val continuation: Continuation<List<Artist>>,
    private val catalogue: WorkaroundTidalCatalogue
) : TidalAPI.CallCompletionHandler<TDLCollection<TDLArtist>> {
    /**
     * The error argument is neither logged nor inspected, so a failed search resumes with an empty
     * list.
     */
    override fun onTidalAPICallComplete(error: Throwable?, results: TDLCollection<TDLArtist>?) {
        // Artists that the catalogue converts to null are left out.
        val list: List<Artist> = results?.items?.mapNotNull {
            catalogue.toArtist(it)
        } ?: listOf()
        continuation.resume(list)
    }
}
