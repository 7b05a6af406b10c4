/*
 * Maps each upstream snapshot of favourite entries to one Boolean that says whether the given
 * album is favourited, and passes it downstream.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.AlbumId
import kotlinx.coroutines.flow.FlowCollector

class AlbumFavouriteCollector(
    private val collector: FlowCollector<Boolean>,
    private val albumId: AlbumId
) : FlowCollector<Collection<TidalFavourites.Entry>> {

    override suspend fun emit(value: Collection<TidalFavourites.Entry>) {
        // An empty snapshot gives false; non-album entries never match, even with an equal id.
        val result = value.any { entry ->
            val content = entry.favourite
            (content is TidalFavourites.FavouriteContent.Album)
                    && (content.album.id == albumId)
        }
        collector.emit(result)
    }
}
