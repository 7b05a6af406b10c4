/*
 * Rebuilds the cached Tidal favourites each time a Tidal login finishes. On success it asks the
 * Tidal API to refresh favourites. It then replaces the album, track, artist and playlist maps
 * held by the favourites implementation, each under its own lock, and merges the user's own
 * playlists into the playlist map. On failure it empties all four maps. In both cases it posts the
 * recomputed favourites and playlists to their live data.
 */
package com.ralbenor.nstream.device.favourites

import com.ralbenor.tidal.TDLAlbum
import com.ralbenor.tidal.TDLArtist
import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TDLPlaylist
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidal.TidalAPI

internal class UpdateTidalLoginHandler(private val impl: FavouritesImpl): TidalAPI.CompletionHandler {
    override fun onTidalLoginComplete(success: Boolean, error: Throwable?) {
        if (success) {
            // The maps are reloaded only when this refresh reports no error; on an error nothing
            // is cleared or posted, so the previously cached favourites stay.
            TidalAPI.instance().updateFavorites(object : TidalAPI.CallCompletionHandler<Boolean> {
                override fun onTidalAPICallComplete(error: Throwable?, b: Boolean?) {
                    if (error == null) {
                        val favoriteAlbums: TDLCollection<TDLAlbum> = TidalAPI.instance().favoriteAlbums
                        // Clearing and refilling happen under one lock, so a reader that locks the
                        // same map never sees it half rebuilt.
                        synchronized(impl.tidalAlbums) {
                            impl.tidalAlbums.clear()
                            impl.tidalAlbums.putAll(impl.tidalAlbumsToFavourites(favoriteAlbums.items))
                        }

                        val favoriteTracks: TDLCollection<TDLTrack> = TidalAPI.instance().favoriteTracks
                        synchronized(impl.tidalTracks) {
                            impl.tidalTracks.clear()
                            impl.tidalTracks.putAll(impl.tidalTracksToFavourites(favoriteTracks.items))
                        }

                        val favoriteArtists: TDLCollection<TDLArtist> = TidalAPI.instance().favoriteArtists
                        synchronized(impl.tidalArtists) {
                            impl.tidalArtists.clear()
                            impl.tidalArtists.putAll(impl.tidalArtistsToFavourites(favoriteArtists.items))
                        }

                        val favoritePlaylists: TDLCollection<TDLPlaylist> = TidalAPI.instance().favoritePlaylists
                        synchronized(impl.tidalPlaylists) {
                            impl.tidalPlaylists.clear()
                            impl.tidalPlaylists.putAll(impl.tidalPlaylistsToFavourites(favoritePlaylists.items))
                        }

                        // User playlists are merged into the favourite playlists without clearing them
                        val userPlaylists: TDLCollection<TDLPlaylist> = TidalAPI.instance().userPlaylists
                        // A user playlist with the same key as a favourite playlist overwrites
                        // that entry, because putAll replaces existing keys.
                        synchronized(impl.tidalPlaylists) {
                            impl.tidalPlaylists.putAll(impl.tidalPlaylistsToFavourites(userPlaylists.items))
                        }

                        // postValue hands the value over to the main thread, so this works from
                        // whichever thread the callback runs on; update() reads the freshly filled
                        // maps.
                        impl.tidalFavourites.postValue(impl.update())

                        impl.favouritePlaylists.postValue(impl.getPlaylists())
                    }
                }
            })
        } else {
            synchronized(impl.tidalTracks) {
                impl.tidalTracks.clear()
            }
            synchronized(impl.tidalAlbums) {
                impl.tidalAlbums.clear()
            }
            synchronized(impl.tidalArtists) {
                impl.tidalArtists.clear()
            }
            synchronized(impl.tidalPlaylists) {
                impl.tidalPlaylists.clear()
            }
            impl.tidalFavourites.postValue(impl.update())
            impl.favouritePlaylists.postValue(impl.getPlaylists())
        }
    }
}
