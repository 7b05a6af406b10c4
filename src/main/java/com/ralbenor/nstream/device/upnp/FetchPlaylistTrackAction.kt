/*
 * Wraps an id in a FavouriteDTO with only favouriteUssi set, and does no lookup on the instance.
 */
package com.ralbenor.nstream.device.upnp

import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.favourites.FavouriteDTO

internal class FetchPlaylistTrackAction {
	suspend operator fun invoke(instance: LeoInstance, it: String) = FavouriteDTO(
		favouriteUssi = it
	)
}
