/*
 * Declares suspending write operations for catalogue entities, none of which returns a value. Most
 * entity types have both a single-item form and a list form, while Album and Biography are added
 * only one at a time.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Track

interface CatalogueStore {

    suspend fun addPlaylistSummary(playlist: PlaylistSummary)

    suspend fun addPlaylistSummaries(playlists: List<PlaylistSummary>)

    /**
     * The ArtistId is passed separately, so the biography is stored under whichever artist the
     * caller names.
     */
    suspend fun addBiography(artistId: ArtistId, biography: Biography)

    suspend fun addArtist(artist: Artist)

    suspend fun addArtists(artists: List<Artist>)

    suspend fun addTrack(track: Track)

    suspend fun addTracks(tracks: List<Track>)

    suspend fun addAlbumSummary(album: AlbumSummary)

    suspend fun addAlbumSummaries(albums: List<AlbumSummary>)

    suspend fun addArtistSummary(artist: ArtistSummary)

    suspend fun addArtistSummaries(artists: List<ArtistSummary>)

    suspend fun addAlbum(album: Album)
}
