/*
 * Maps each upstream snapshot of favourite entries to one Boolean that says whether the given
 * artist is favourited, and passes it downstream.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ArtistId
import kotlinx.coroutines.flow.FlowCollector

class ArtistFavouriteCollector(
    private val collector: FlowCollector<Boolean>,
    private val artistId: ArtistId
) : FlowCollector<Collection<TidalFavourites.Entry>> {

    override suspend fun emit(value: Collection<TidalFavourites.Entry>) {
        // An empty snapshot gives false; entries that are not artists never match, whatever their
        // id.
        val result = value.any { entry ->
            val favourite = entry.favourite
            (favourite is TidalFavourites.FavouriteContent.Artist)
                    && (favourite.artist.id == artistId)
        }
        collector.emit(result)
    }
}
