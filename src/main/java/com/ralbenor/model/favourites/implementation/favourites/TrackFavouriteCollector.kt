/*
 * Maps each upstream snapshot of favourite entries to one Boolean that says whether the given
 * track is favourited, and passes it downstream.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.TrackId
import kotlinx.coroutines.flow.FlowCollector

class TrackFavouriteCollector(
    private val collector: FlowCollector<Boolean>,
    private val trackId: TrackId
) : FlowCollector<Collection<TidalFavourites.Entry>> {

    override suspend fun emit(value: Collection<TidalFavourites.Entry>) {
        // An empty snapshot gives false; non-track entries never match, even with an equal id.
        val result = value.any { entry ->
            val content = entry.favourite
            (content is TidalFavourites.FavouriteContent.Track)
                    && (content.track.id == trackId)
        }
        collector.emit(result)
    }
}
