/*
 * For each emitted entry list, sends downstream whether any entry's favourited value is a
 * Favourited.Spotify carrying the watched spotifyId. One Boolean goes out per list, and an empty
 * list yields false.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.SpotifyId

import kotlinx.coroutines.flow.FlowCollector

internal class SpotifyFavouriteCollector(
    private val collector: FlowCollector<Boolean>,
    private val spotifyId: SpotifyId
) : FlowCollector<List<ProductFavourites.Entry>> {
    override suspend fun emit(value: List<ProductFavourites.Entry>) {
        collector.emit(value.any { entry ->
            val radioId = entry.favourite.favourited
            radioId is Favourited.Spotify && radioId.spotifyId == spotifyId
        })
    }
}
