/*
 * Adapts the TidalAPI SDK to the TidalMediator interface. Single-item fetches get an SDK model
 * through each id's fetch call and map it to a domain type; failures pass through untouched.
 * Favourite and playlist lists are read synchronously from SDK properties, and refreshFavourites
 * asks the SDK to update favourites by turning its callback into a suspend call. Favourite toggles
 * and playlist edits are handed to TDLRequests, and some of their failures are re-wrapped as API
 * failures. Construction may start a login that nothing waits for.
 */
package com.ralbenor.audiometadata.core.sources.tidal

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.Presetted
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.TidalIdentifyBodger
import com.ralbenor.naimproduct.model.DevicePresetted
import com.ralbenor.tidal.TDLAlbum
import com.ralbenor.tidal.TDLArtist
import com.ralbenor.tidal.TDLModel
import com.ralbenor.tidal.TDLPlaylist
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidal.TidalAPI
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

internal
/**
 * Holds only the SDK instance, passed in by the caller. Typed ids are turned into SDK models by
 * their fetch extensions, and TDLRequests carries out the mutations.
 */
class TidalMediatorImpl(
    private val tidalSdk: TidalAPI) : TidalMediator {

    init {
        // Login is tried only when stored credentials exist. The flag picks OAuth whenever OAuth
        // credentials are present, so OAuth wins if both kinds are stored. The callback is not
        // awaited, so calls made right after construction can run before login has finished.
        if (TidalAPI.hasUsernamePassword() || TidalAPI.hasOAuthLoginCredentials()) {
            tidalSdk.login(TidalAPI.hasOAuthLoginCredentials()) { loggedIn, error ->
                // The login outcome is ignored
            }
        }
    }

    // region Fetching
    override suspend fun fetchTrack(trackId: TrackId): Request<Track, TidalMediator.Failure> {
        // A Failure is returned as it is because it already carries TidalMediator.Failure. Only a
        // Success is mapped to the domain model.
        return when (val request = trackId.fetch()) {
            is Request.Failure -> request

            is Request.Success<TDLTrack> -> {
                val domainModel = request.result.toTrack()
                Request.Success(domainModel)
            }
        }
    }

    override suspend fun fetchAlbum(albumId: AlbumId): Request<AlbumSummary, TidalMediator.Failure> {
        // Same shape as fetchTrack. The album maps to a summary, not to a full album with tracks.
        return when (val request = albumId.fetch()) {
            is Request.Failure -> request

            is Request.Success<TDLAlbum> -> {
                val domainModel = request.result.toAlbumSummary()
                Request.Success(domainModel)
            }
        }
    }

    override suspend fun fetchArtist(artistId: ArtistId): Request<Artist, TidalMediator.Failure> {
        return when (val request = artistId.fetch()) {
            is Request.Failure -> request

            is Request.Success<TDLArtist> -> {
                val domainModel = request.result.toArtist()
                Request.Success(domainModel)
            }
        }
    }

    override suspend fun fetchPlaylist(playlistId: PlaylistId): Request<PlaylistSummary, TidalMediator.Failure> {
        return when (val request = playlistId.fetch()) {
            is Request.Failure -> request

            is Request.Success<TDLPlaylist> -> {
                val domainModel = request.result.toPlaylistSummary()
                Request.Success(domainModel)
            }
        }
    }

    override fun fetchFavouriteArtists(): Request.Success<List<FavouriteArtist>> {
        // Cannot fail at this level, since the return type is Request.Success. Whatever items the
        // SDK currently holds are mapped, and an empty collection gives an empty list. Call
        // refreshFavourites first to have the SDK update them.
        val domainModel = tidalSdk.favoriteArtists.items.map { it.toFavouriteArtist() }
        return Request.Success(domainModel)
    }

    override fun fetchFavouriteAlbums(): Request.Success<List<FavouriteAlbum>> {
        val domainModel = tidalSdk.favoriteAlbums.items.map { it.toFavouriteAlbum() }
        return Request.Success(domainModel)
    }

    override fun fetchFavouriteTracks(): Request.Success<List<FavouriteTrack>> {
        val domainModel = tidalSdk.favoriteTracks.items.map { it.toFavouriteTrack() }
        return Request.Success(domainModel)
    }

    override fun fetchSubscribedPlaylists(): Request.Success<List<PlaylistSummary>> {
        // Subscribed playlists come from the SDK's favourite playlists. The user's own playlists
        // are read separately in fetchUserPlaylists.
        val domainModel = tidalSdk.favoritePlaylists.items.map { it.toPlaylistSummary() }
        return Request.Success(domainModel)
    }

    override fun fetchUserPlaylists(): Request.Success<List<PlaylistSummary>> {
        val domainModel = tidalSdk.userPlaylists.items.map { it.toPlaylistSummary() }
        return Request.Success(domainModel)
    }

    /**
     * Resumes with Unit whether or not the SDK reports an error. An error is only logged, so
     * callers cannot tell a failed refresh from a successful one. No cancellation handler is
     * registered. If the coroutine is cancelled, the SDK call keeps running, and the later resume
     * on the cancelled continuation is ignored.
     */
    override suspend fun refreshFavourites(): Unit = suspendCancellableCoroutine { continuation ->
        tidalSdk.updateFavorites { e, _ ->
            e?.let { Timber.w(e.localizedMessage) }
            continuation.resume(Unit)
        }
    }
    // endregion

    // region Favourites
    override suspend fun setFavourite(trackId: TrackId, isFavourite: Boolean):
        Acknowledgement<TidalMediator.FavouriteStateFailure> = setFavourite(isFavourite) { trackId.fetch() }

    /**
     * Each overload defers the id lookup to the shared helper through a lambda.
     * TDLRequests.setFavourite takes the SDK model, so the item must be fetched before it can be
     * toggled.
     */
    override suspend fun setFavourite(albumId: AlbumId, isFavourite: Boolean):
        Acknowledgement<TidalMediator.FavouriteStateFailure> = setFavourite(isFavourite) { albumId.fetch() }

    override suspend fun setFavourite(artistId: ArtistId, isFavourite: Boolean):
        Acknowledgement<TidalMediator.FavouriteStateFailure> = setFavourite(isFavourite) { artistId.fetch() }

    override suspend fun setFavourite(playlistId: PlaylistId, isFavourite: Boolean):
        Acknowledgement<TidalMediator.FavouriteStateFailure> = setFavourite(isFavourite) { playlistId.fetch() }

    /**
     * Generic over TDLModel, so one body serves tracks, albums, artists and playlists. A fetch
     * failure becomes COULD_NOT_GET_ITEM, and a fetch success returns TDLRequests' acknowledgement
     * unchanged.
     */
    private suspend fun <T: TDLModel> setFavourite(enable: Boolean, fetch: suspend () -> Request<T, TidalMediator.Failure>): Acknowledgement<TidalMediator.FavouriteStateFailure> {
        return when (val request = fetch()) {
            is Request.Failure -> {
                // Joins the reason and message with a colon. For example, reason API with message
                // "timeout" gives "API:timeout".
                val error = "${request.reason}:${request.message}"
                Acknowledgement.Failure(TidalMediator.FavouriteStateFailure.COULD_NOT_GET_ITEM, error)
            }

            is Request.Success<T> -> TDLRequests.setFavourite(request.result, enable)
        }
    }
    // endregion

    // region w/ PlaylistId
    override suspend fun delete(playlistId: PlaylistId): Acknowledgement<TidalMediator.Failure> {
        return TDLRequests.deletePlaylist(playlistId)
    }

    override suspend fun addTracks(playlistId: PlaylistId, trackIds: List<TrackId>): Acknowledgement<TidalMediator.Failure> {
        return TDLRequests.addTracksToPlaylist(playlistId, trackIds)
    }

    override suspend fun createPlaylist(name: String, trackIds: List<TrackId>): Request<PlaylistId, TidalMediator.Failure> {
        // Two steps: create the empty playlist, then add the tracks through addTracks. If adding
        // fails, an API Failure holding the acknowledgement's text is returned. No id is given
        // back, and the created playlist is not removed here.
        return when (val request = TDLRequests.createPlaylist(name)) {
            is Request.Failure -> request
            is Request.Success<PlaylistId> -> {
                return when (val acknowledged = addTracks(request.result, trackIds)) {
                    is Acknowledgement.Failure -> {
                        Request.Failure(TidalMediator.Failure.API, acknowledged.toString())
                    }
                    Acknowledgement.Success -> {
                        Request.Success(request.result)
                    }
                }
            }
        }
    }

    override suspend fun deleteTrack(playlistId: PlaylistId, index: Int): Acknowledgement<TidalMediator.Failure> {
        // Any failure from TDLRequests is re-wrapped with category API, with its toString as the
        // message, so its original category survives only as text.
        return when (val acknowledged = TDLRequests.deleteTrack(playlistId, index)) {
            is Acknowledgement.Failure -> {
                Acknowledgement.Failure(TidalMediator.Failure.API, acknowledged.toString())
            }
            Acknowledgement.Success -> {
                // Pause for two seconds before reporting success
                kotlinx.coroutines.delay(2000)
                Acknowledgement.Success
            }
        }
    }

    override suspend fun getTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, TidalMediator.Failure> {
        return TDLRequests.fetchPlaylistTracks(playlistId)
    }

    override suspend fun moveTrack(playlistId: PlaylistId, fromIndex: Int, toIndex: Int): Acknowledgement<TidalMediator.Failure> {
        // Same wrapping and two-second wait on success as deleteTrack. The indices are passed
        // straight through with no range check here.
        return when (val acknowledged = TDLRequests.movePlaylistTrack(playlistId, fromIndex, toIndex)) {
            is Acknowledgement.Failure -> {
                Acknowledgement.Failure(TidalMediator.Failure.API, acknowledged.toString())
            }
            Acknowledgement.Success -> {
                // Pause for two seconds before reporting success
                kotlinx.coroutines.delay(2000)
                Acknowledgement.Success
            }
        }
    }

    override suspend fun rename(playlistId: PlaylistId, newName: String): Acknowledgement<TidalMediator.Failure> {
        return TDLRequests.renamePlaylist(playlistId, newName)
    }
    // endregion

    override fun getPresetted(devicePreset: DevicePresetted.Tidal): Presetted {
        // The when is an expression over MediaType, so it must cover every member. Adding a
        // MediaType member will not compile until a branch is added here. The tidalId is turned
        // into the matching typed id by TidalIdentifyBodger.
        return when (devicePreset.mediaType) {
            MediaType.Track -> Presetted.Track(TidalIdentifyBodger.trackId(devicePreset.tidalId))
            MediaType.Album -> Presetted.Album(TidalIdentifyBodger.albumId(devicePreset.tidalId))
            MediaType.Artist -> Presetted.Artist(TidalIdentifyBodger.artistId(devicePreset.tidalId))
            MediaType.Playlist -> Presetted.Playlist(TidalIdentifyBodger.playlistId(devicePreset.tidalId))
            // Radio, FM, DAB and Spotify presets cannot become Tidal presets. Callers must only
            // pass Tidal media types, or they get an IllegalArgumentException.
            MediaType.IRadio, MediaType.Fm, MediaType.Dab, MediaType.Spotify -> {
                throw IllegalArgumentException("Attempting to create a Tidal Preset for ${devicePreset.mediaType}")
            }
        }
    }
}
