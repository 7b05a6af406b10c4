/*
 * Wraps a single track lookup as a no-argument suspend function.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.sources.FetchResult

private class GetTrackLambda(private val fetcher: CatalogueSourceMediator, private val trackId: TrackId)
    : suspend () -> FetchResult<Track> {
    /**
     * Each call delegates to fetchTrack with the track id given at construction.
     */
    override suspend fun invoke(): FetchResult<Track> = fetcher.fetchTrack(trackId)
}
