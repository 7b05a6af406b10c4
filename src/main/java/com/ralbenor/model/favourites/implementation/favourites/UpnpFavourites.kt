/*
 * Presents UPnP favourites by treating each stored playlist as a favourite, so every lookup,
 * listing and removal is passed to the wrapped UpnpPlaylists. Lookups by FavouriteId find the
 * playlist first. Removal deletes that playlist and maps the result onto UnFavouriteFailure codes.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.model.favourites.implementation.favourites.FavouriteDataSource.UnFavouriteFailure
import com.ralbenor.model.favourites.implementation.playlists.UpnpPlaylists
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.Flow

/**
 * Provides UPnP favourites functionality by using its playlists.
 */
internal class UpnpFavourites(
    private val playlists: UpnpPlaylists,
) {
    suspend fun get(favouriteId: FavouriteId): Favourite? {
        return playlists.getPlaylistAsFavourite(favouriteId)
    }

    suspend fun unfavourite(
        favouriteId: FavouriteId,
    ): Acknowledgement<UnFavouriteFailure> {
        // When no playlist matches, the result is NOT_FOUND and delete is never called.
        val favourite = playlists.getPlaylist(favouriteId)
        return  if (favourite != null) {
            val success = playlists.delete(favourite.id)
            // A failed delete is reported as FAILED_TO_UPDATE_STATE, and the delete result's
            // string form is kept as the message.
            when (success) {
                is Acknowledgement.Failure -> Acknowledgement.Failure(
                    UnFavouriteFailure.FAILED_TO_UPDATE_STATE,
                    success.toString()
                )
                Acknowledgement.Success -> Acknowledgement.Success
            }
        } else {
            Acknowledgement.Failure(UnFavouriteFailure.NOT_FOUND)
        }
    }

    fun getPlaylistsFor(product: ProductId): Flow<Collection<Favourite>> {
        return playlists.getPlaylistsAsFavourites(product)
    }

    fun getFavouritePlaylistsFor(product: ProductId): Flow<Collection<PlaylistSummary>> {
        return playlists.getPlaylists(product)
    }

    /**
     * Returns a Favourited.Playlist that holds the playlist's own id rather than the favourite id,
     * or null when no playlist matches.
     */
    suspend fun getFavourited(favouriteId: FavouriteId): Favourited? {
        val playlist = playlists.getPlaylist(favouriteId)
        return if (playlist != null) {
            Favourited.Playlist(playlist.id)
        }
        else {
            null
        }
    }
}
