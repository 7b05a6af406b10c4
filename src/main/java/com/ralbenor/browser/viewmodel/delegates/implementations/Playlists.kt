/*
 * Carries out playlist actions by forwarding each one to an AudioMetadataRepository that Koin
 * injects. Creating or adding accepts a track, a track list, an album, an artist or another
 * playlist. Sources other than tracks are first expanded into track ids through a repository
 * fetch, and the write is skipped when that fetch has no success value. Unavailable playlist
 * entries are dropped during that expansion. Setting or clearing a subscription reads the current
 * state and toggles only when it differs.
 */
package com.ralbenor.browser.viewmodel.delegates.implementations

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.browser.viewmodel.delegates.PlaylistsDelegate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Playlists : PlaylistsDelegate, KoinComponent {

    /**
     * Resolved lazily by Koin on first use, so a Koin context with this binding must be running
     * before any method is called.
     */
    private val audioMetadata by inject<AudioMetadataRepository>()

    override suspend fun createPlaylist(name: String, trackId: TrackId) {
        audioMetadata.createPlaylist(trackId.source, name, listOf(trackId))
    }

    override suspend fun createPlaylist(name: String, trackIds: List<TrackId>) {
        // An empty list creates nothing. The source comes from the first id, so every track is
        // sent to that id's source.
        if (trackIds.isNotEmpty()) {
            audioMetadata.createPlaylist(trackIds.first().source, name, trackIds)
        }
    }

    override suspend fun createPlaylist(name: String, albumId: AlbumId) {
        // If the album fetch fails, no playlist is created and no error is raised.
        audioMetadata.getTracks(albumId).success?.let { tracks ->
            audioMetadata.createPlaylist(albumId.source, name, tracks.map { it.id })
        }
    }

    override suspend fun createPlaylist(name: String, artistId: ArtistId) {
        // Takes at most 500 top tracks; a failed fetch creates nothing.
        audioMetadata.getTopTracks(artistId, 500).success?.let { tracks ->
            audioMetadata.createPlaylist(artistId.source, name, tracks.map { it.id })
        }
    }

    override suspend fun createPlaylist(name: String, playlistId: PlaylistId) {
        // For example, entries [Available(a), Unavailable, Available(b)] produce a new playlist
        // holding [a, b] on the copied playlist's source.
        val playlist = getTracks(playlistId).success
        if (playlist != null) {
            audioMetadata.createPlaylist(playlistId.source, name, playlist.mapNotNull {
                when (it) {
                    is PlaylistTrack.Available -> it.track.id
                    is PlaylistTrack.Unavailable -> null
                }
            })
        }
    }

    override suspend fun addToPlaylist(playlistId: PlaylistId, trackId: TrackId) {
        audioMetadata.addTracks(playlistId, listOf(trackId))
    }

    override suspend fun addToPlaylist(playlistId: PlaylistId, trackIds: List<TrackId>) {
        audioMetadata.addTracks(playlistId, trackIds)
    }

    override suspend fun addToPlaylist(playlistId: PlaylistId, albumId: AlbumId) {
        audioMetadata.getTracks(albumId).success?.let { tracks ->
            audioMetadata.addTracks(playlistId, tracks.map(Track::id))
        }
    }

    override suspend fun addToPlaylist(playlistId: PlaylistId, artistId: ArtistId) {
        audioMetadata.getTopTracks(artistId, 500).success?.let { tracks ->
            audioMetadata.addTracks(playlistId, tracks.map { it.id })
        }
    }

    override suspend fun addToPlaylist(playlistId: PlaylistId, playlistToAdd: PlaylistId) {
        // Reads the repository directly instead of going through getTracks, with the same
        // filtering of unavailable entries.
        audioMetadata.getAllTracks(playlistToAdd).success?.let { tracks ->
            audioMetadata.addTracks(playlistId, tracks.mapNotNull {
                when (it) {
                    is PlaylistTrack.Available -> it.track.id
                    is PlaylistTrack.Unavailable -> null
                }
            })
        }
    }

    override suspend fun removeFromPlaylist(playlistId: PlaylistId, position: Int) {
        // The position is passed on unchecked, so any range rule is the repository's.
        audioMetadata.removeTrack(playlistId, position)
    }

    override suspend fun delete(playlistId: PlaylistId) {
        audioMetadata.delete(playlistId)
    }

    override suspend fun rename(playlistId: PlaylistId, newName: String) {
        audioMetadata.rename(playlistId, newName)
    }

    override suspend fun toggleSubscription(playlistId: PlaylistId) {
        audioMetadata.toggleSubscription(playlistId)
    }

    override suspend fun setSubscription(playlistId: PlaylistId) {
        // A failed or null subscription check counts as not subscribed, so it still toggles.
        if (audioMetadata.isSubscribed(playlistId).success != true) toggleSubscription(playlistId)
    }

    override suspend fun clearSubscription(playlistId: PlaylistId) {
        // Toggles only on a confirmed subscription; a failed check leaves the state unchanged.
        if (audioMetadata.isSubscribed(playlistId).success == true) toggleSubscription(playlistId)
    }

    override suspend fun getTracks(playlistId: PlaylistId): FetchResult<List<PlaylistTrack>> {
        val result = audioMetadata.getAllTracks(playlistId)
        // A result with no success value must carry a failure, or the !! below throws.
        return result.success
            ?.let { FetchResult.success(it) }
            ?:let { FetchResult.failure(result.failure!!) }
    }
}
