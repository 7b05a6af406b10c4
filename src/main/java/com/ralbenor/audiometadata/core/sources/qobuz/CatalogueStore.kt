/*
 * Declares suspend writes that add catalogue entities to a store, and none of them returns a
 * value. Most entity kinds have both a single and a list variant, and artists and albums have
 * separate full and summary forms. A biography is stored against an explicit ArtistId rather than
 * carried inside an artist.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Track

interface CatalogueStore {
    suspend fun addArtist(artist: Artist)
    suspend fun addArtistSummary(artist: ArtistSummary)
    suspend fun addArtists(artists: List<Artist>)
    suspend fun addArtistSummaries(artists: List<ArtistSummary>)
    suspend fun addAlbum(album: Album)
    suspend fun addAlbumSummary(album: AlbumSummary)
    suspend fun addAlbumSummaries(albums: List<AlbumSummary>)
    suspend fun addTrack(track: Track)
    suspend fun addTracks(tracks: List<Track>)
    suspend fun addPlaylistSummary(playlist: PlaylistSummary)
    suspend fun addPlaylistSummaries(playlists: List<PlaylistSummary>)
    suspend fun addBiography(artistId: ArtistId, biography: Biography)
}
