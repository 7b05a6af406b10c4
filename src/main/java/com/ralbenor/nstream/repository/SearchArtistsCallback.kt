/*
 * Maps artist search results to domain artists through the catalogue. Unlike the other search
 * callbacks, it passes a failure on to the coroutine instead of logging it, so the suspended
 * caller must handle the thrown error.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.media.Artist
import com.ralbenor.tidal.TDLArtist
import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class SearchArtistsCallback(
    private val continuation: Continuation<List<Artist>>,
    private val catalogue: WorkaroundTidalCatalogue
) : TidalAPI.CallCompletionHandler<TDLCollection<TDLArtist>> {
    /**
     * A failed search resumes the continuation with the error argument as an exception.
     */
    override fun onTidalAPICallComplete(error: Throwable?, results: TDLCollection<TDLArtist>?) {
        if (error != null) {
            continuation.resumeWithException(error)
            // Returning here keeps the continuation from being resumed a second time, which would
            // throw.
            return
        }
        // Drops any artist for which the catalogue returns null. Null results or items give an
        // empty list.
        val list: List<Artist> = results?.items?.mapNotNull {
            catalogue.toArtist(it)
        } ?: listOf()
        continuation.resume(list)
    }
}
