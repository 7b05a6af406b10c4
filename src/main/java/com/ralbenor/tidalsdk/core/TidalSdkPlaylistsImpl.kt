/*
 * Implements the playlist operations by forwarding each call to a lazily obtained TidalService and
 * packaging the deferred Retrofit responses into ApiResult or Acknowledgement values. Adding,
 * moving and removing items requires an ETag, which getPlaylistEtag takes from an in-memory map
 * keyed by playlist id, or else fetches by loading the playlist once. After those edits, and after
 * createPlaylist and getPlaylist, the response's ETag header replaces the stored one, so the next
 * edit sends the latest tag. The map is state shared by every call on this instance.
 */
package com.ralbenor.tidalsdk.core

import com.common.ralbenor.network.PagedResult
import com.ralbenor.tidalsdk.Acknowledgement
import com.ralbenor.tidalsdk.ApiResult
import com.ralbenor.tidalsdk.TidalSdkPlaylists
import com.ralbenor.tidalsdk.api.identicalobjects.Playlist
import com.ralbenor.tidalsdk.entities.PlaylistSummaryEntity
import com.ralbenor.tidalsdk.models.LoginDetails
import com.ralbenor.tidalsdk.models.PlaylistId
import com.ralbenor.tidalsdk.models.PlaylistSummary
import com.ralbenor.tidalsdk.models.PlaylistTrackSortOrder
import com.ralbenor.tidalsdk.models.SortDirection
import com.ralbenor.tidalsdk.models.Track
import com.ralbenor.tidalsdk.models.TrackId
import com.ralbenor.tidalsdk.network.TidalService
import com.ralbenor.tidalsdk.utilities.ResultMapper

import kotlinx.coroutines.Deferred

import retrofit2.Response

import timber.log.Timber

class TidalSdkPlaylistsImpl(private val lazyService: Lazy<TidalService>) : TidalSdkPlaylists {

    /**
     * Reads lazyService.value on each access, so the TidalService is only created when the first
     * call needs it.
     */
    private val service get() = lazyService.value

    /**
     * Holds the last ETag header seen for each playlist id; this class only adds or overwrites
     * entries and never removes them.
     */
    private val playlistEtags = mutableMapOf<PlaylistId, String>()

    override suspend fun addTracks(
        credentials: LoginDetails,
        playlistId: PlaylistId,
        tracks: List<TrackId>,
        toIndex: Int
    ): Acknowledgement {
        // An empty list returns success without fetching an ETag or sending a request.
        if (tracks.isEmpty()) {
            Timber.w("Attempting to add 0 tracks to a playlist.  Why?")
            return AcknowledgementImpl.success()
        }
        val eTagResult = getPlaylistEtag(credentials, playlistId)
        // If no ETag can be obtained, the lookup's failure acknowledgement is returned and no edit
        // request is sent.
        val eTag = eTagResult.success ?: return eTagResult.acknowledge
        val deferred = service.addPlaylistItemsAsync(playlistId.toString(), tracks.listToCommaSeperated(), toIndex, credentials.sessionId, eTag)

        return deferred.storeEtagAndPackageResults(playlistId)
    }

    override suspend fun getTracks(
        credentials: LoginDetails,
        playlistId: PlaylistId,
        sortOrder: PlaylistTrackSortOrder,
        sortDirection: SortDirection,
        offset: Int,
    ): ApiResult<PagedResult<Track>> {
        // Listing tracks neither reads nor stores ETags; offset is passed straight through for
        // paging.
        return service.getPlaylistItemsAsync(playlistId.toString(), sortOrder.getPlaylistTrackSortOrder(), sortDirection.getSortDirection(), credentials.countryCode, offset, credentials.sessionId).packageResults(ResultMapper::mapPlaylistTracks)
    }


    override suspend fun moveTrack(
        credentials: LoginDetails,
        playlistId: PlaylistId,
        fromIndexes: List<Int>,
        toIndex: Int,
    ): Acknowledgement {

        val eTagResult = getPlaylistEtag(credentials, playlistId)
        val eTag = eTagResult.success ?: return eTagResult.acknowledge
        // The indexes are joined into one string, so several items move in a single request.
        val deferred = service.movePlaylistItemsAsync(playlistId.toString(), fromIndexes.listToCommaSeperated(), toIndex, credentials.sessionId, eTag)

        return deferred.storeEtagAndPackageResults(playlistId)

    }

    override suspend fun removeTrack(
        credentials: LoginDetails,
        playlistId: PlaylistId,
        indexes: List<Int>,
    ): Acknowledgement {

        val eTagResult = getPlaylistEtag(credentials, playlistId)
        val eTag = eTagResult.success ?: return eTagResult.acknowledge
        val deferred = service.removePlaylistItemAsync(playlistId.toString(), indexes.listToCommaSeperated(), credentials.sessionId, eTag)
        return deferred.storeEtagAndPackageResults(playlistId)
    }

    override suspend fun deletePlaylist(credentials: LoginDetails, playlistId: PlaylistId): Acknowledgement {
        // The stored ETag for this id is left in the map after deletion.
        return service.deletePlaylistAsync(playlistId.toString(), credentials.sessionId).packageResults()
    }

    override suspend fun createPlaylist(credentials: LoginDetails, title: String, description: String): ApiResult<PlaylistSummary> {
        val deferred = service.addPlaylistAsync(credentials.userId, title, description, credentials.sessionId)
        // Because the deferred is of Response<Playlist>, this resolves to the overload without a
        // playlistId, which stores the tag under the id in the returned body.
        return deferred.storeEtagAndPackageResults()
    }

    override suspend fun getPlaylist(credentials: LoginDetails, playlistId: PlaylistId): ApiResult<PlaylistSummary> {

        val deferred = service.getPlaylistAsync(playlistId.toString(), credentials.countryCode, credentials.sessionId)
        return deferred.storeEtagAndPackageResults()
    }

    override suspend fun updatePlaylist(credentials: LoginDetails, playlistId: PlaylistId, title: String, description: String): Acknowledgement {
        // This uses packageResults, so any ETag on the response is not stored.
        return service.updatePlaylistAsync(playlistId.toString(), title, description, credentials.sessionId).packageResults()
    }

    /**
     * returns the stored Etag.  If none exists it will make an API call to fetch the current Etag.
     * This function is used for the add/move/remove PlaylistItem API's
     */
    internal suspend fun getPlaylistEtag(
        credentials: LoginDetails,
        playlistId: PlaylistId,
    ): ApiResult<String> {
        // check if the etag is stashed
        playlistEtags[playlistId]?.let {
            // Whatever value was last stored is returned without a network call.
            return ResultImpl.success(it)
        }
        // go get the latest playlist
        val deferred = service.getPlaylistAsync(playlistId.toString(), credentials.countryCode, credentials.sessionId)
        val (response, fetched) = ResultImpl.responseAndResultForDeferred(deferred)
        // A null response means the request itself failed; the fetched acknowledgement is passed
        // on, with unmodified set to false.
        val result = response ?: return ResultImpl(null, fetched.acknowledge, false)
        // store the etag if it is available
        result.headers()["ETag"]?.let {
            playlistEtags[playlistId] = it
            return ResultImpl.success(it)
        }
        // no etag available means we can't make the modification.  Changes not applied to the playlist.
        return ResultImpl.failure(FailureImpl.getFailure(result))
    }

    /**
     * this extension is used by the add/move/remove PlaylistItem API's
     */
    internal suspend fun <T> Deferred<Response<T>>.storeEtagAndPackageResults(playlistId: PlaylistId): Acknowledgement {
        val (response, result) = ResultImpl.responseAndResultForDeferred(this)
        // store the etag, if it is available
        response?.headers()?.let {
            it["ETag"]?.let { etag ->
                playlistEtags[playlistId] = etag
            }
        }
        // The packaged acknowledgement is returned unchanged; the ETag is only a side effect.
        return result
    }

    /**
     * Used by createPlaylist and getPlaylist; stores the Etag of the returned playlist.
     */
    internal suspend fun Deferred<Response<Playlist>>.storeEtagAndPackageResults(): ApiResult<PlaylistSummary> {

        val (response, result) = ResultImpl.responseAndResultForDeferred(this)

        return if (result.isSuccessful) {
            // The non-null assertion relies on a successful result always carrying a body.
            val playlist : PlaylistSummary = PlaylistSummaryEntity(result.success!!)

            // store the etag
            response?.headers()?.let {
                it["ETag"]?.let { etag ->
                    playlistEtags[playlist.id] = etag
                }
            }
            // The unmodified flag from the packaged result is carried over to the summary result.
            ResultImpl(playlist, result.acknowledge, result.unmodified)
        } else {
            ResultImpl(null, result.acknowledge, false)
        }
    }
}
