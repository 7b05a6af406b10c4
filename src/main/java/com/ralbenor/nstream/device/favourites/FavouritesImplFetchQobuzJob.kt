/*
 * Refills the Qobuz favourites caches held by FavouritesImpl from the audio metadata service.
 * fetch starts four async jobs in the given scope, for tracks, albums, artists and playlists, each
 * asking for at most 500 items. Each job keys its map by the converted favourite and stores the
 * network id as the value.
 */
package com.ralbenor.nstream.device.favourites

import com.prirador.domain.entities.media.SourceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/** Refreshes the cached Qobuz favourites, one concurrent fetch per favourite kind. */
internal class FavouritesImplFetchQobuzJob(val impl: FavouritesImpl){

    fun fetch(scope: CoroutineScope): Deferred<Unit?> {
        // A null success leaves the map as it was. Otherwise the map is cleared and refilled under
        // its own lock, so code synchronizing on the same map never sees it half-built.
        scope.async {
            (impl.audioMetadata.getFavouriteTracks(500, SourceType.QOBUZ).success)
                ?.let { netTracks ->
                    synchronized(impl.qobuzTracks) {
                        impl.qobuzTracks.clear()
                        for (netTrack in netTracks)
                            impl.qobuzTracks[impl.toFavourite(netTrack)] = netTrack.id
                    }
                }
        }
        scope.async {
            (impl.audioMetadata.getFavouriteAlbums(500, SourceType.QOBUZ).success)
                ?.let { netAlbums ->
                    synchronized(impl.qobuzAlbums) {
                        impl.qobuzAlbums.clear()
                        for (netAlbum in netAlbums)
                            impl.qobuzAlbums[impl.toFavourite(netAlbum)] = netAlbum.id
                    }
                }
        }
        scope.async {
            (impl.audioMetadata.getFavouriteArtists(500, SourceType.QOBUZ).success)
                ?.let { netArtists ->
                    synchronized(impl.qobuzArtists) {
                        impl.qobuzArtists.clear()
                        for (netArtist in netArtists)
                            impl.qobuzArtists[impl.toFavourite(netArtist)] = netArtist.id
                    }
                }
        }
        // Only this playlist job is returned, so awaiting it does not wait for the three earlier
        // jobs. Their Deferreds are dropped, and those jobs finish on their own within scope.
        return scope.async {
            (impl.audioMetadata.getFavouritePlaylists(500, SourceType.QOBUZ).success)
                ?.let { netPlaylists ->
                    synchronized(impl.qobuzPlaylists) {
                        impl.qobuzPlaylists.clear()
                        for (netPlaylist in netPlaylists)
                            impl.qobuzPlaylists[impl.toFavourite(netPlaylist)] = netPlaylist.id
                    }
                }
        }
    }
}
