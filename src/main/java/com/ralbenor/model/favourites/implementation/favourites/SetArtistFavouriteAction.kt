/*
 * Marks the artist with the id given at construction as a favourite through the owner's Qobuz
 * mediator, always passing true, and returns that FetchResult.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ArtistId
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class SetArtistFavouriteAction(
    private val owner: QobuzFavourites,
    private val artistId: ArtistId,
) {
    suspend operator fun invoke(): FetchResult<Unit> {
        return owner.qobuzMediator.setFavourite(artistId, true)
    }
}
