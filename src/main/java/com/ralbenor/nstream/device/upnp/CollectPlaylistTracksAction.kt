/*
 * Appends each batch of tracks to a list owned by the caller, keeping arrival order and
 * duplicates.
 */
package com.ralbenor.nstream.device.upnp

import com.ralbenor.leolib.data.model.favourites.FavouriteDTO

internal class CollectPlaylistTracksAction(
	private val tracksList: MutableList<FavouriteDTO>,
) {
	suspend operator fun invoke(tracks: List<FavouriteDTO>) {
		tracksList.addAll(tracks)
	}
}
