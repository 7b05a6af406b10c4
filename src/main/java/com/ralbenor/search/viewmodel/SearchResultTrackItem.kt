/*
 * Wraps a track search result so that its content comes back as toPlayableTrack of the track,
 * given player.playable for the view model's product id and the track's audio modes.
 */
package com.ralbenor.search.viewmodel

import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.search.SearchItem

class SearchResultTrackItem(private val item: SearchItem<Track>, private val model: SearchViewModel): SearchItem<Track> {
    override val category = item.category

    override suspend fun content(): Track {
        return item.content().let { track ->
            track.toPlayableTrack(model.player.playable(model.productId, track.audioModes))
        }
    }
}
