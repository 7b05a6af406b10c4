/*
 * Fetches one album together with its track list through the owner's Qobuz mediator, for the album
 * id fixed at construction, and returns the mediator's FetchResult unchanged.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class FetchAlbumAction(
    private val owner: QobuzFavourites,
    private val albumId: AlbumId,
) {
    suspend operator fun invoke(): FetchResult<Pair<Album, List<Track>>> {
        return owner.qobuzMediator.fetchAlbum(albumId)
    }
}
