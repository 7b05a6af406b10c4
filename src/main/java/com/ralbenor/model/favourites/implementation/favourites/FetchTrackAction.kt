/*
 * Fetches a single track by the id given at construction through the owner's Qobuz mediator and
 * returns its FetchResult unchanged.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class FetchTrackAction(private val owner: QobuzFavourites, private val trackId:TrackId) {
    suspend operator fun invoke() : FetchResult<Track> {
        return owner.qobuzMediator.fetchTrack(trackId)
    }
}
