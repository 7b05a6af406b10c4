/*
 * Adapts a Playlists store and an audio metadata repository to the PlaylistUseCases interface.
 * Most operations make one call to playlists and translate the outcome: any lower-level failure
 * becomes Failure.UNKNOWN_ERROR, usually with the original result's string form as its message,
 * and any success becomes a plain Success. The album, artist and playlist overloads of creation
 * and addition first turn their source into a list of track ids, then make a single createPlaylist
 * or addTracks call. Subscription set and clear read the current state and toggle only when it
 * differs. Observation methods hand back the store's flows unchanged.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.usecases.PlaylistUseCases
import com.prirador.domain.usecases.PlaylistUseCases.Failure
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.model.favourites.Favoured
import com.ralbenor.model.favourites.Playlists
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow

/**
 * Holds no mutable state of its own, so every result depends only on the injected collaborators at
 * call time.
 */
internal class PlaylistUseCasesImpl(private val playlists: Playlists,
                                    private val favoured: Favoured,
                                    private val audioMetadata: AudioMetadataRepository,
) : PlaylistUseCases {

    /**
     * On failure the lower result is kept only as text via "$result", so callers see UNKNOWN_ERROR
     * and cannot branch on the original cause.
     */
    override suspend fun get(playlistId: PlaylistId): Request<PlaylistSummary, Failure> =
            when (val result = playlists.getPlaylist(playlistId)) {
                is Request.Failure -> Request.Failure(Failure.UNKNOWN_ERROR, "$result")
                is Request.Success -> Request.Success(result.result)
            }

    /**
     * With a single track, the playlist's source is simply that track's source, so no homogeneity
     * check is needed.
     */
    override suspend fun createPlaylist(productId: ProductId, name: String, trackId: TrackId): Acknowledgement<Failure> =
            when (val result = playlists.createPlaylist(productId, trackId.source, name, listOf(trackId))) {
                is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$result")
                is Acknowledgement.Success -> Acknowledgement.Success
            }

    /**
     * An empty list returns Success without creating any playlist, so callers cannot tell that
     * nothing was made.
     */
    override suspend fun createPlaylist(productId: ProductId, name: String, trackIds: List<TrackId>): Acknowledgement<Failure> {
        if (trackIds.isEmpty()) return Acknowledgement.Success
        // The first track's source is the seed that every other track must match. For sources [A,
        // A, B], the loop stops at the third track with NON_HOMOGENOUS_TRACK_LIST before anything
        // is created.
        val seedSource = trackIds.first().source
        for (trackId in trackIds)
            if (trackId.source != seedSource)
                return Acknowledgement.Failure(Failure.NON_HOMOGENOUS_TRACK_LIST)
        // The new playlist takes the seed source, which the loop has shown is shared by all
        // tracks.
        return when (val result = playlists.createPlaylist(productId, seedSource, name, trackIds)) {
            is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$result")
            is Acknowledgement.Success -> Acknowledgement.Success
        }
    }


    /**
     * A failed album lookup gives a null success and returns UNKNOWN_ERROR with no message. The
     * playlist source comes from the album id, and the fetched tracks' sources are not checked.
     */
    override suspend fun createPlaylist(productId: ProductId, name: String, albumId: AlbumId): Acknowledgement<Failure> {
        val tracks = audioMetadata.getTracks(albumId).success ?: return Acknowledgement.Failure(Failure.UNKNOWN_ERROR)
        return when (val result = playlists.createPlaylist(productId, albumId.source, name, tracks.map { track -> track.id })) {
            is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$result")
            is Acknowledgement.Success -> Acknowledgement.Success
        }
    }

    override suspend fun createPlaylist(productId: ProductId, name: String, artistId: ArtistId): Acknowledgement<Failure> {
        // At most 500 top tracks are requested for the artist; a failed lookup returns
        // UNKNOWN_ERROR with no message.
        val topTracks = audioMetadata.getTopTracks(artistId, 500).success ?: return Acknowledgement.Failure(Failure.UNKNOWN_ERROR)
        return when (val result = playlists.createPlaylist(productId, artistId.source, name, topTracks.map { track -> track.id })) {
            is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$result")
            is Acknowledgement.Success -> Acknowledgement.Success
        }
    }

    /**
     * Copies through this class's own getTracks, so a failure is already UNKNOWN_ERROR and its
     * message is passed on. Unavailable entries are dropped: a playlist of 10 tracks with 2
     * unavailable yields a new playlist of 8.
     */
    override suspend fun createPlaylist(productId: ProductId, name: String, playlistId: PlaylistId): Acknowledgement<Failure> {
        val tracks = when (val result = getTracks(playlistId)) {
            is Request.Failure -> return Acknowledgement.Failure(Failure.UNKNOWN_ERROR, result.message)
            is Request.Success -> result.result.mapNotNull { track -> when (track) {
                is PlaylistTrack.Available -> track.track.id
                is PlaylistTrack.Unavailable -> null
            } }
        }

        // Unlike the other creation overloads, this failure carries no message text.
        return when (val result = playlists.createPlaylist(productId, playlistId.source, name, tracks)) {
            is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR)
            is Acknowledgement.Success -> Acknowledgement.Success
        }
    }

    /**
     * Unlike the list overload, the single track's source is not compared with the playlist's
     * source before adding.
     */
    override suspend fun addToPlaylist(playlistId: PlaylistId, trackId: TrackId): Acknowledgement<Failure> =
            when (val result = playlists.addTracks(playlistId, listOf(trackId))) {
                is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$result")
                is Acknowledgement.Success -> Acknowledgement.Success
            }

    /**
     * An empty list succeeds without calling addTracks.
     */
    override suspend fun addToPlaylist(playlistId: PlaylistId, trackIds: List<TrackId>): Acknowledgement<Failure> {
        if (trackIds.isEmpty()) return Acknowledgement.Success
        // All tracks are validated before any are added, so one mismatched source rejects the
        // whole list with INVALID_TRACK_FOR_PLAYLIST_SOURCE and leaves the playlist untouched.
        for (trackId in trackIds)
            if (trackId.source != playlistId.source) return Acknowledgement.Failure(Failure.INVALID_TRACK_FOR_PLAYLIST_SOURCE)
        return when (val result = playlists.addTracks(playlistId, trackIds)) {
            is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$result")
            is Acknowledgement.Success -> Acknowledgement.Success
        }
    }

    /**
     * Album tracks are added without a source check, and both failure paths return UNKNOWN_ERROR
     * without a message.
     */
    override suspend fun addToPlaylist(playlistId: PlaylistId, albumId: AlbumId): Acknowledgement<Failure> {
        val tracks = audioMetadata.getTracks(albumId).success ?: return Acknowledgement.Failure(Failure.UNKNOWN_ERROR)
        return when (val response = playlists.addTracks(playlistId, tracks.map { track -> track.id })) {
            is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR)
            is Acknowledgement.Success -> Acknowledgement.Success
        }
    }

    /**
     * Appends up to 500 of the artist's top tracks; sources are not compared with the playlist's.
     */
    override suspend fun addToPlaylist(playlistId: PlaylistId, artistId: ArtistId): Acknowledgement<Failure> {
        val topTracks = audioMetadata.getTopTracks(artistId, 500).success ?: return Acknowledgement.Failure(Failure.UNKNOWN_ERROR)
        return when (val result = playlists.addTracks(playlistId, topTracks.map { track -> track.id })) {
            is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR)
            is Acknowledgement.Success -> Acknowledgement.Success
        }
    }

    /**
     * Reads playlists.getTracks directly rather than this class's wrapper, so the failure message
     * is the raw store result's string. Unavailable tracks are skipped, as in playlist-based
     * creation.
     */
    override suspend fun addToPlaylist(playlistId: PlaylistId, playlistToAdd: PlaylistId): Acknowledgement<Failure> {
        val tracksToAdd = when (val response = playlists.getTracks(playlistToAdd)) {
            is Request.Failure -> return Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$response")
            is Request.Success -> response.result.mapNotNull { track -> when (track) {
                is PlaylistTrack.Available -> track.track.id
                is PlaylistTrack.Unavailable -> null
            } }
        }
        // Called even when every source track was unavailable, in which case an empty list is
        // passed to addTracks.
        return when (val response = playlists.addTracks(playlistId, tracksToAdd)) {
            is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$response")
            is Acknowledgement.Success -> Acknowledgement.Success
        }
    }

    /**
     * The position is forwarded as given; any range checking is left to the playlists store.
     */
    override suspend fun removeFromPlaylist(playlistId: PlaylistId, position: Int): Acknowledgement<Failure> =
            when (val result = playlists.removeTrack(playlistId, position)) {
                is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$result")
                is Acknowledgement.Success -> Acknowledgement.Success
            }

    override suspend fun delete(playlistId: PlaylistId): Acknowledgement<Failure> =
            when (val result = playlists.delete(playlistId)) {
                is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$result")
                is Acknowledgement.Success -> Acknowledgement.Success
            }

    override suspend fun rename(playlistId: PlaylistId, newName: String): Acknowledgement<Failure> =
            when (val result = playlists.rename(playlistId, newName)) {
                is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$result")
                is Acknowledgement.Success -> Acknowledgement.Success
            }

    /**
     * Flips whatever the current state is, so two successful calls return to the starting state.
     */
    override suspend fun toggleSubscription(playlistId: PlaylistId): Acknowledgement<Failure> =
            when (val result = playlists.toggleSubscription(playlistId)) {
                is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$result")
                is Acknowledgement.Success -> Acknowledgement.Success
            }

    /**
     * Idempotent: if already subscribed, returns Success without writing; otherwise one toggle
     * turns the subscription on.
     */
    override suspend fun setSubscription(playlistId: PlaylistId): Acknowledgement<Failure> =
            if (playlists.isSubscribed(playlistId)) Acknowledgement.Success
            else when (val result = playlists.toggleSubscription(playlistId)) {
                is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$result")
                is Acknowledgement.Success -> Acknowledgement.Success
            }

    /**
     * Mirror of setSubscription: toggles only when currently subscribed, so an unsubscribed
     * playlist returns Success unchanged.
     */
    override suspend fun clearSubscription(playlistId: PlaylistId): Acknowledgement<Failure> =
            if (!playlists.isSubscribed(playlistId)) Acknowledgement.Success
            else when (val result = playlists.toggleSubscription(playlistId)) {
                is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$result")
                is Acknowledgement.Success -> Acknowledgement.Success
            }

    /**
     * Returns both available and unavailable entries; callers that need only track ids filter
     * them, as the playlist-based creation does.
     */
    override suspend fun getTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, Failure> =
            when (val result = playlists.getTracks(playlistId)) {
                is Request.Failure -> Request.Failure(Failure.UNKNOWN_ERROR, "$result")
                is Request.Success -> Request.Success(result.result)
            }

    /**
     * Both indices are forwarded unchanged to the store, which decides how out-of-range moves
     * fail.
     */
    override suspend fun moveTrack(playlistId: PlaylistId, from: Int, to: Int): Acknowledgement<Failure> =
            when (val result = playlists.moveTrack(playlistId, from, to)) {
                is Acknowledgement.Failure -> Acknowledgement.Failure(Failure.UNKNOWN_ERROR, "$result")
                is Acknowledgement.Success -> Acknowledgement.Success
            }

    /**
     * Flows are passed through directly, so no failure mapping applies; any errors come from the
     * store's flow itself.
     */
    override suspend fun observePlaylist(playlistId: PlaylistId): Flow<PlaylistSummary> = playlists.observePlaylist(playlistId)

    override suspend fun observeTracks(playlistId: PlaylistId): Flow<List<PlaylistTrack>> = playlists.observeTracks(playlistId)

    override suspend fun observeSubscription(playlistId: PlaylistId): Flow<Boolean> = playlists.observeSubscription(playlistId)

    /**
     * Exposes deletion state as a flow rather than a one-off answer, so observers see later
     * changes.
     */
    override suspend fun isDeleted(playlistId: PlaylistId): Flow<Boolean> = playlists.isDeleted(playlistId)
}
