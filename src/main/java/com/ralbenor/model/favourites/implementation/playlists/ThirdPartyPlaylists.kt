/*
 * Keeps an in-memory cache of one third-party source's playlists and of the track lists of opened
 * playlists, and answers PlaylistDataSource calls from it, falling back to the abstract fetch
 * methods when an item is not cached. Subclasses supply the remote operations and build the entry
 * type T; updatePlaylists fills the playlist cache from the editable and subscribed lists and
 * empties the track cache. Most mutating calls run the remote operation first and touch the caches
 * only if it succeeds, while moveTrack edits the cached order before calling the remote move.
 * Flows are built on the caches' output, so observers follow later cache changes.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.model.favourites.implementation.logGroup
import com.ralbenor.model.types.CollectionActor
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import java.lang.System.currentTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import timber.log.Timber

/**
 * Base for a source's playlist store, parameterised by the subclass's entry type so createEntry
 * can return it and the cache can hold it.
 */
internal abstract class ThirdPartyPlaylists<T : ThirdPartyPlaylists.FavouritePlaylistEntry>(private val inAppLogger: InAppLogger,
                                                                                  private val modelScope: CoroutineScope
) : PlaylistDataSource {

    /**
     * Cached track list for one playlist, looked up by playlistId.
     */
    private data class FavouritePlaylistContentsEntry(
        val playlistId: PlaylistId,
        val tracks: List<PlaylistTrack>
    )

    /**
     * isUserPlaylist is true for entries built from the editable list or created or preset here,
     * and false for subscribed ones; ownership and subscription checks read only this flag.
     */
    interface FavouritePlaylistEntry {
        val favouriteId : FavouriteId
        val playlist : PlaylistSummary
        val playlistId : PlaylistId
        val isUserPlaylist : Boolean
    }


    /**
     * Holds the current favourite playlists; it is replaced as a whole by updatePlaylists and
     * edited one entry at a time by the other calls.
     */
    private val favouritePlaylistDatabase : CollectionActor<T> = CollectionActor.build()
    /**
     * Track lists cached per playlist; getTracks fills it only for playlists that are also in the
     * playlist cache.
     */
    private val favouritePlaylistTracksDatabase : CollectionActor<FavouritePlaylistContentsEntry> = CollectionActor.build()

    /**
     * Starts at construction time, so a refresh within the first interval after construction is
     * skipped.
     */
    private var lastRefresh = currentTimeMillis()

    companion object {
        // 30 * 1000 = 30000 ms, which is 30 seconds between refreshes.
        private const val MINIMUM_REFRESH_INTERVAL_MS = 30 * 1000L
    }

    // Reloads the editable and subscribed playlists and drops all cached tracks.
    protected suspend fun updatePlaylists() {
        // A failed fetch becomes an empty list, so the cache is still replaced and keeps only the
        // half that succeeded.
        val editablePlaylists: List<T> = when (val request = fetchEditablePlaylists()) {
            is Request.Failure -> {
                Timber.w("Failed to update Editable Playlists")
                emptyList()
            }
            is Request.Success -> request.result
                .map { playlist -> createEntry(playlist, PlaylistFavouriteIdImpl(playlist.id), true) }
        }

        // Subscribed entries are built with isUserPlaylist false, so delete unsubscribes rather
        // than deletes them.
        val subscribedPlaylists: List<T> = when (val request = fetchSubscribedPlaylists()) {
            is Request.Failure -> {
                Timber.w("Failed to update Subscribed Playlists")
                emptyList()
            }
            is Request.Success -> request.result
                .map { playlist -> createEntry(playlist, PlaylistFavouriteIdImpl(playlist.id), false) }
        }

        // Editable entries come first; find returns the first match if an id appears in both
        // lists.
        val combinedList = editablePlaylists + subscribedPlaylists

        inAppLogger.log(logGroup, "${sourceType.name} Playlists: Editable(${editablePlaylists.size}) - Subscribed(${subscribedPlaylists.size})")

        // The playlist cache is replaced before the track cache is cleared.
        favouritePlaylistDatabase.set(combinedList)
        favouritePlaylistTracksDatabase.clear()
    }

    /**
     * Cache hit returns the stored summary; otherwise the fetched summary is returned without
     * being cached, and any fetch failure is reported as GENERIC with the original request text.
     */
    final override suspend fun getPlaylist(playlistId: PlaylistId): Request<PlaylistSummary, PlaylistDataSource.Failure> {
        return favouritePlaylistDatabase.find { item -> item.playlistId == playlistId }?.let {
            Request.Success(it.playlist)
        } ?: when (val request = fetchPlaylist(playlistId)) {
            is Request.Failure -> Request.Failure(PlaylistDataSource.Failure.GENERIC, request.toString())
            is Request.Success -> Request.Success(request.result)
        }
    }

    /**
     * Reads only the cache, so a favourite id that isn't loaded gives null.
     */
    final override suspend fun getPlaylist(favouriteId: FavouriteId): PlaylistSummary? {
        return favouritePlaylistDatabase.find { item -> item.favouriteId == favouriteId }?.playlist
    }

    final override suspend fun getPlaylistAsFavourite(favouriteId: FavouriteId): Favourite? {
        return favouritePlaylistDatabase.find { item -> item.favouriteId == favouriteId }
            ?.playlist?.toFavourite()
    }

    /**
     * Cached playlists get a live flow; others get a single fetched value that never updates, or
     * an empty flow that ends without emitting if the fetch fails.
     */
    final override suspend fun observe(playlistId: PlaylistId): Flow<PlaylistSummary> {
        return if (favouritePlaylistDatabase.any { item -> item.playlistId == playlistId }) {
            // transform emits only while the playlist is present, so after it is removed the flow
            // stays silent instead of emitting null.
            favouritePlaylistDatabase.output.transform { entries ->
                entries.find { item -> item.playlistId == playlistId }?.let { emit(it.playlist) }
            }
        } else {
            when (val request = fetchPlaylist(playlistId)) {
                is Request.Failure -> {
                    Timber.e(request.toString())
                    emptyFlow()
                }
                is Request.Success -> MutableStateFlow(request.result)
            }
        }
    }

    /**
     * Only owned playlists are watched for removal; for any other playlist the flow holds false.
     */
    final override suspend fun isDeleted(playlistId: PlaylistId): Flow<Boolean> {
        return if (isOwner(playlistId)) {
            favouritePlaylistDatabase.output.map { entries -> entries.none { item -> item.playlistId == playlistId } }
        } else {
            MutableStateFlow(false)
        }
    }

    // Emits nothing while the user is logged out of the source.
    private fun <OUT> createFavouriteFlow(productId: ProductId, transformation: (T) -> OUT)
        : Flow<Collection<OUT>> {
        // Both sources must have emitted before combine produces anything, and each change to
        // either one re-maps the entries.
        return combine(
            isLoggedIn(productId),
            favouritePlaylistDatabase.output
        ) { loggedIn, entries ->
            if (loggedIn) entries.map(transformation) else emptyList<OUT>()
        }
    }

    final override fun getPlaylists(productId: ProductId): Flow<Collection<PlaylistSummary>> {
        return createFavouriteFlow(productId) { favouritePlaylist -> favouritePlaylist.playlist }
    }

    final override fun getPlaylistsAsFavourites(productId: ProductId): Flow<Collection<Favourite>> {
        return createFavouriteFlow(productId) { favouritePlaylist -> favouritePlaylist.playlist.toFavourite() }
    }

    /**
     * Only owned playlists can take tracks, and none are offered when the subclass says the
     * product has no playlists.
     */
    override suspend fun getEditablePlaylists(productId: ProductId, audioId : AudioId): Collection<PlaylistSummary> {
        return if (arePlaylistAvailableForProduct(productId)) {
            favouritePlaylistDatabase
                .filter { entry -> entry.isUserPlaylist }
                .map { entry -> entry.playlist }
        } else {
            emptySet()
        }
    }

    /**
     * Cached tracks win; a fetched list is returned even when it is not cached.
     */
    final override suspend fun getTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, PlaylistDataSource.Failure> {
        return favouritePlaylistTracksDatabase.find { item -> item.playlistId == playlistId }
            ?.let { Request.Success(it.tracks) }
            ?: when (val request = fetchTracks(playlistId)) {
                is Request.Failure -> request
                is Request.Success -> {
                    // Caches the fetched tracks only for playlists in the favourite cache, so
                    // tracks of unrelated playlists do not pile up.
                    if (favouritePlaylistDatabase.any { item -> item.playlistId == playlistId }) {
                        favouritePlaylistTracksDatabase.add(FavouritePlaylistContentsEntry(playlistId, request.result))
                    }
                    Request.Success(request.result)
                }
            }
    }

    final override suspend fun observeTracks(playlistId: PlaylistId): Flow<List<PlaylistTrack>> {
        // Only owned playlists get a live track flow, because only they change through addTracks,
        // removeTrack and moveTrack.
        return if (favouritePlaylistDatabase.any { it.playlistId == playlistId && it.isUserPlaylist }) {
            // If no track entry exists yet, getTracks fetches and stores one, which makes the
            // cache emit again with the stored list.
            favouritePlaylistTracksDatabase.output.map { entries ->
                entries.find { item -> item.playlistId == playlistId }?.tracks
                    ?: when (val request = getTracks(playlistId)) {
                        is Request.Failure -> emptyList()
                        is Request.Success -> request.result
                    }
            }
        } else {
            // For other playlists the tracks are read once, and a failure becomes an empty list
            // after logging.
            MutableStateFlow(
                when (val request = getTracks(playlistId)) {
                    is Request.Failure -> {
                        Timber.e(request.message)
                        emptyList<PlaylistTrack>()
                    }
                    is Request.Success -> request.result
                })
        }
    }

    /**
     * Creates the playlist remotely, then adds it to the cache as an owned entry through
     * addPlaylist.
     */
    final override suspend fun createPlaylist(productId: ProductId, name: String, trackIds: List<TrackId>)
        : Acknowledgement<PlaylistDataSource.Failure> {

        return when (val request = createPlaylist(name, trackIds)) {
            is Request.Failure -> Acknowledgement.Failure(request.reason, request.message)
            is Request.Success -> {
                // The result of addPlaylist is not checked, so success is reported once the remote
                // create has succeeded.
                addPlaylist(request.result, true)
                Acknowledgement.Success
            }
        }
    }

    /**
     * After a successful remote add, the full list is fetched again rather than appended locally,
     * so the cache matches the server list.
     */
    final override suspend fun addTracks(playlistId : PlaylistId, trackIds : List<TrackId>)
        : Acknowledgement<PlaylistDataSource.Failure> {

        when (val acknowledgement = add(playlistId, trackIds)) {
            is Acknowledgement.Failure -> return acknowledgement
            Acknowledgement.Success -> Unit
        }

        return when (val request = fetchTracks(playlistId)) {
            is Request.Failure -> Acknowledgement.Failure(request.reason, request.message)
            is Request.Success -> {
                // Stores the entry whether or not the playlist is in the favourite cache,
                // replacing any entry with the same id.
                favouritePlaylistTracksDatabase.removeAndAdd(FavouritePlaylistContentsEntry(playlistId, request.result)) { item -> item.playlistId == playlistId }
                Acknowledgement.Success
            }
        }
    }

    /**
     * The remote delete runs first; on failure the cache is left unchanged.
     */
    final override suspend fun removeTrack(playlistId : PlaylistId, position: Int)
        : Acknowledgement<PlaylistDataSource.Failure> {

        when (val acknowledgement = deleteTrack(playlistId, position)) {
            is Acknowledgement.Failure -> return acknowledgement
            Acknowledgement.Success -> Unit
        }

        // Only a cached list is edited; without one, the next getTracks fetches the new list.
        // Example: [A, B, C] with position 1 becomes [A, C].
        favouritePlaylistTracksDatabase
            .find { item -> item.playlistId == playlistId }
            ?.let { item ->

                val newTracks = item.tracks - item.tracks[position]
                favouritePlaylistTracksDatabase.removeAndAdd(FavouritePlaylistContentsEntry(playlistId, newTracks)) { entry -> entry.playlistId == playlistId }
            }

        return Acknowledgement.Success
    }

    /**
     * Playlists not in the cache can be subscribed to, owned ones cannot, and cached subscribed
     * ones report true.
     */
    suspend fun canSubscribed(playlistId: PlaylistId): Request<Boolean, PlaylistDataSource.Failure> {
        return favouritePlaylistDatabase.find { item -> item.playlistId == playlistId }?.let {
            Request.Success(!it.isUserPlaylist)
        } ?: Request.Success(true)
    }

    /**
     * Subscribed means cached with isUserPlaylist false; anything not cached counts as not
     * subscribed.
     */
    suspend fun isSubscribed(playlistId: PlaylistId): Boolean {
        return favouritePlaylistDatabase.find { item -> item.playlistId == playlistId }?.let {
            !it.isUserPlaylist
        } ?: let {
            false
        }
    }

    /**
     * Emits again each time the playlist cache changes, so subscribing or unsubscribing through
     * this class shows up here.
     */
    fun observeSubscription(playlistId: PlaylistId): Flow<Boolean> {
        return favouritePlaylistDatabase.output.map { entries ->
            entries.any { item -> item.playlistId == playlistId && !item.isUserPlaylist }
        }
    }

    /**
     * Ownership is known only for cached entries, so an owned playlist that isn't loaded yet gives
     * false.
     */
    suspend fun isOwner(playlistId : PlaylistId): Boolean {
        return favouritePlaylistDatabase.any { item -> item.playlistId == playlistId && item.isUserPlaylist }
    }

    /**
     * Owned playlists are deleted and subscribed ones unsubscribed; a playlist not in the cache
     * fails at once without a remote call.
     */
    final override suspend fun delete(playlistId: PlaylistId): Acknowledgement<PlaylistDataSource.Failure> {

        val playlist = favouritePlaylistDatabase.find { item -> item.playlistId == playlistId }
        val requestResponse = if (playlist != null) {
            // The remote call uses the id held in the summary, not the id the caller passed in.
            val localPlaylistId = with(playlist.playlist) { id }
            if (playlist.isUserPlaylist) {
                deletePlaylist(localPlaylistId)
            } else {
                unsubscribeFromPlaylist(localPlaylistId)
            }
        } else {
            return Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, "Failed to find playlist: ${playlistId.value}")
        }

        when(requestResponse) {
            is Acknowledgement.Failure -> return Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, requestResponse.toString())
            Acknowledgement.Success -> {
                // Track entries are dropped only after the playlist entry has been removed.
                if (favouritePlaylistDatabase.remove(playlist)) return Acknowledgement.Success.also {
                    favouritePlaylistTracksDatabase.remove { item -> item.playlistId == playlistId }
                }
            }
        }

        // Reached when the remote call succeeded but the entry could not be removed from the
        // cache.
        return Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, "Playlist not found: ${playlistId.value}")
    }

    /**
     * Renames remotely first, then rebuilds the cached entry with the same favourite id and
     * ownership.
     */
    final override suspend fun rename(playlistId: PlaylistId, newName: String): Acknowledgement<PlaylistDataSource.Failure> {
        when (val acknowledgement = renamePlaylist(playlistId, newName)) {
            is Acknowledgement.Failure -> return acknowledgement
            Acknowledgement.Success -> Unit
        }

        favouritePlaylistDatabase
            .find { item -> playlistId == item.playlistId }
            ?.let { item ->
                // Same playlist, carrying the new name
                val updatedPlaylist = object : PlaylistSummary by item.playlist {
                    override val title: String = newName
                }
                // createEntry is used so the subclass's extra entry fields are built again for the
                // renamed summary.
                val updatedEntry = this.createEntry(updatedPlaylist, item.favouriteId, item.isUserPlaylist)

                favouritePlaylistDatabase.removeAndAdd(updatedEntry) { entry -> entry.playlistId == playlistId }
            }

        return Acknowledgement.Success
    }

    /**
     * Runs only when the product has playlists and more than 30 s have passed. Example: last
     * refresh at 0 ms, a call at 20000 ms is skipped and one at 30001 ms reloads.
     */
    override suspend fun refresh(productId: ProductId) {
        if (arePlaylistAvailableForProduct(productId) && currentTimeMillis() > lastRefresh + MINIMUM_REFRESH_INTERVAL_MS) {
            // The timestamp is stored before the reload, so calls that come while the reload is
            // still running are also throttled.
            lastRefresh = currentTimeMillis()
            updatePlaylists()
        }
    }

    /**
     * The cached order changes before the remote move and stays changed whatever the remote result
     * is.
     */
    final override suspend fun moveTrack(playlistId: PlaylistId, from: Int, to: Int)
        : Acknowledgement<PlaylistDataSource.Failure> {

        favouritePlaylistTracksDatabase
            .find { item -> playlistId == item.playlistId }
            ?.let { item ->

                val mutableTracks = item.tracks.toMutableList().apply {
                    // Removes then reinserts. Example: [A, B, C, D] with from 0 and to 2 gives [B,
                    // C, A, D].
                    add(to, removeAt(from))
                }

                favouritePlaylistTracksDatabase.removeAndAdd(FavouritePlaylistContentsEntry(item.playlistId, mutableTracks)) { entry -> entry.playlistId == playlistId }
            }

        // The move runs in modelScope, so cancelling the caller stops the wait but not the remote
        // call.
        return modelScope.async {
            movePlaylistTrack(playlistId, from, to)
        }.await()
    }

    protected abstract fun arePlaylistAvailableForProduct(productId: ProductId) : Boolean
    protected abstract fun createEntry(playlist : PlaylistSummary, favouriteId : FavouriteId, isUserPlaylist : Boolean) : T

    abstract fun isLoggedIn(productId: ProductId): StateFlow<Boolean>

    abstract val userId : String?
    abstract val sourceType : SourceType

    abstract suspend fun createPlaylist(name : String, trackIds : List<TrackId>) : Request<PlaylistId, PlaylistDataSource.Failure>
    abstract suspend fun renamePlaylist(playlistId: PlaylistId, name : String) : Acknowledgement<PlaylistDataSource.Failure>
    abstract suspend fun deletePlaylist(playlistId : PlaylistId) : Acknowledgement<PlaylistDataSource.Failure>

    abstract suspend fun unsubscribeFromPlaylist(playlistId : PlaylistId) : Acknowledgement<PlaylistDataSource.Failure>
    abstract suspend fun subscribeToPlaylist(playlistId : PlaylistId) : Acknowledgement<PlaylistDataSource.Failure>
    abstract suspend fun add(playlistId : PlaylistId, tracks : List<TrackId>) : Acknowledgement<PlaylistDataSource.Failure>
    abstract suspend fun deleteTrack(playlistId: PlaylistId, position: Int) : Acknowledgement<PlaylistDataSource.Failure>
    abstract suspend fun movePlaylistTrack(playlistId: PlaylistId, from: Int, to: Int) : Acknowledgement<PlaylistDataSource.Failure>

    abstract suspend fun fetchPlaylist(playlistId : PlaylistId) : Request<PlaylistSummary, PlaylistDataSource.Failure>
    abstract suspend fun fetchEditablePlaylists() : Request<Collection<PlaylistSummary>, PlaylistDataSource.Failure>
    abstract suspend fun fetchSubscribedPlaylists() : Request<Collection<PlaylistSummary>, PlaylistDataSource.Failure>
    abstract suspend fun fetchTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, PlaylistDataSource.Failure>

    /**
     * Subscribes and caches when the playlist is not cached; otherwise unsubscribes a subscribed
     * playlist and drops its cached playlist and tracks.
     */
    suspend fun toggleSubscription(playlistId: PlaylistId)
        : Acknowledgement<PlaylistDataSource.Failure> {
        // This lookup matches on the summary's id, while most other lookups here use the entry's
        // playlistId.
        val entry = favouritePlaylistDatabase.find { item -> item.playlist.id == playlistId }
            ?: return addPlaylist(playlistId, false)

        // Owned playlists cannot be toggled and give a failure without a remote call.
        return if (entry.isUserPlaylist) {
            Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, "Subscription is not applicable to a User playlist")
        } else {
            when (val acknowledgement = unsubscribeFromPlaylist(playlistId)) {
                is Acknowledgement.Failure -> acknowledgement
                Acknowledgement.Success -> {
                    favouritePlaylistDatabase.remove { item -> item.playlistId == playlistId }
                    favouritePlaylistTracksDatabase.remove { item -> item.playlistId == playlistId }
                    Acknowledgement.Success
                }
            }
        }
    }

    /**
     * Does nothing if the playlist is already cached; otherwise subscribes to it and caches it as
     * an owned entry, ignoring the result.
     */
    suspend fun hasBeenPresetted(playlistId : PlaylistId) {
        if (favouritePlaylistDatabase.any { playlistId == it.playlistId }) {
            return
        }

        addPlaylist(playlistId, true)
    }

    /**
     * Subscribes first and stops on failure; only after a successful fetch is the entry built with
     * a favourite id made from the summary's id and added to the cache.
     */
    private suspend fun addPlaylist(playlistId : PlaylistId, isUserPlaylist : Boolean) :
            Acknowledgement<PlaylistDataSource.Failure> {
        when (val acknowledgement = subscribeToPlaylist(playlistId)) {
            is Acknowledgement.Failure -> return acknowledgement
            Acknowledgement.Success -> Unit
        }

        return when (val request = fetchPlaylist(playlistId)) {
            is Request.Failure -> Acknowledgement.Failure(request.reason, request.message)
            is Request.Success -> {
                val playlist = request.result
                val entry = createEntry(playlist, PlaylistFavouriteIdImpl(playlist.id), isUserPlaylist)
                favouritePlaylistDatabase.add(entry)
                Acknowledgement.Success
            }
        }
    }
}
