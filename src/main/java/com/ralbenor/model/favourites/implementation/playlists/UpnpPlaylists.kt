/*
 * Keeps an in-memory view of the playlists a UPnP mediator reports and serves it through the
 * PlaylistDataSource contract. Summaries live in one CollectionActor, rebuilt whenever the
 * mediator's update flow emits. Track lists live in a second one, which is cleared on each rebuild
 * and refilled only by add, remove and move calls. Every mutating call goes to the mediator first.
 * On success the local cache takes the result the mediator returned. Any mediator failure becomes
 * a GENERIC failure whose message is the failed result's string form.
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
import com.ralbenor.audiometadata.core.sources.upnp.UpnpPlaylistMediator
import com.ralbenor.model.favourites.implementation.isProductServerOnly
import com.ralbenor.model.types.CollectionActor
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import timber.log.Timber

internal class UpnpPlaylists(
    private val upnpPlaylistMediator: UpnpPlaylistMediator,
    modelScope: CoroutineScope,
    private val naimProducts: NaimProducts
) : PlaylistDataSource {

    /**
     * Pairs a summary with the favourite id it is looked up by. playlistId is copied from the
     * summary once, when the entry is built.
     */
    data class UpnpEntry(val playlist: PlaylistSummary, val favouriteId: FavouriteId) {
        val playlistId: PlaylistId = playlist.id
    }

    /**
     * Cached track list for one playlist, as last returned by a mediator mutation.
     */
    private data class UpnpPlaylistTracks(val playlistId: PlaylistId, val tracks: List<PlaylistTrack>)

    /**
     * Summary cache; lookups, observers and isDeleted all read this collection.
     */
    private val upnpPlaylistDatabase = CollectionActor.build<UpnpEntry>()
    private val upnpPlaylistTracksDatabase = CollectionActor.build<UpnpPlaylistTracks>()

    /**
     * Collects the mediator's update flow for the lifetime of modelScope, so each emission
     * rebuilds the summary cache through update().
     */
    init {
        modelScope.launch {
            upnpPlaylistMediator
                .update
                .collect {
                    update()
                }
        }
    }

    /**
     * Replaces the whole summary set, then empties the track cache. A track list kept across a
     * rebuild could belong to a playlist that changed or vanished.
     */
    suspend fun update() {
        // Favourite ids are always derived from the playlist id, so the same playlist keeps the
        // same favourite id across rebuilds.
        upnpPlaylistMediator.getPlaylists().map {
            UpnpEntry(it, PlaylistFavouriteIdImpl(it.id))
        }.let {
            upnpPlaylistDatabase.set(it)
        }
        // Drop cached track lists; they are fetched again on demand.
        upnpPlaylistTracksDatabase.clear()
    }

    /**
     * Looks in the cache only. A playlist the mediator has not yet reported through update()
     * yields a GENERIC failure.
     */
    override suspend fun getPlaylist(playlistId: PlaylistId): Request<PlaylistSummary, PlaylistDataSource.Failure> {
        upnpPlaylistDatabase.find { it.playlistId == playlistId }?.let {
            return Request.Success(it.playlist)
        }
        return Request.Failure(PlaylistDataSource.Failure.GENERIC, "UPnP Playlist: $playlistId not found.")
    }

    /**
     * Returns null when no cached entry carries this favourite id.
     */
    override suspend fun getPlaylist(favouriteId: FavouriteId): PlaylistSummary? {
        return upnpPlaylistDatabase.find {
            it.favouriteId == favouriteId
        }?.playlist
    }

    override suspend fun getPlaylistAsFavourite(favouriteId: FavouriteId): Favourite? {
        return getPlaylist(favouriteId)?.toFavourite()
    }

    /**
     * Emits only while the playlist is present. After it disappears, the flow stays silent rather
     * than emitting null.
     */
    override suspend fun observe(playlistId: PlaylistId): Flow<PlaylistSummary> {
        return upnpPlaylistDatabase.output.transform { collection ->
            collection.firstOrNull { it.playlistId == playlistId }?.let { emit(it.playlist) }
        }
    }

    /**
     * Emits true whenever no cached summary has this id, including after delete() removes it
     * locally.
     */
    override suspend fun isDeleted(playlistId: PlaylistId): Flow<Boolean> {
        return upnpPlaylistDatabase.output.map { collection ->
            collection.none { it.playlist.id == playlistId }
        }
    }

    /**
     * Server-only products get a flow holding one empty set that never changes. All other products
     * see every cached summary, whatever the product id.
     */
    override fun getPlaylists(productId: ProductId): Flow<Collection<PlaylistSummary>> =
        if (isProductServerOnly(productId, naimProducts)) {
            MutableStateFlow(emptySet())
        } else {
            upnpPlaylistDatabase.output.map { collection -> collection.map { it.playlist } }
        }

    override fun getPlaylistsAsFavourites(productId: ProductId): Flow<Collection<Favourite>> =
        if (isProductServerOnly(productId, naimProducts)) {
            MutableStateFlow(emptySet())
        } else {
            upnpPlaylistDatabase.output.map { collection -> collection.map { it.playlist.toFavourite() } }
        }

    /**
     * Reads the current snapshot instead of waiting on the flow. audioId plays no part in the
     * result.
     */
    override suspend fun getEditablePlaylists(productId: ProductId, audioId: AudioId): Collection<PlaylistSummary> {
        return if (isProductServerOnly(productId, naimProducts)) {
            emptySet()
        } else {
            upnpPlaylistDatabase.output.value.map { it.playlist }
        }
    }

    /**
     * A cache hit returns the list from the last add, remove or move. On a miss, the mediator's
     * list is returned without being stored.
     */
    override suspend fun getTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, PlaylistDataSource.Failure> {
        upnpPlaylistTracksDatabase.find { it.playlistId == playlistId }?.let {
            return Request.Success(it.tracks)
        }
        return when (val request = upnpPlaylistMediator.getTracks(playlistId)) {
            is Request.Failure -> Request.Failure(PlaylistDataSource.Failure.GENERIC, request.toString())
            is Request.Success -> Request.Success(request.result)
        }
    }

    /**
     * Calls getTracks again on every emission of the track cache. A failure is logged and skipped,
     * so subscribers see nothing for that emission.
     */
    override suspend fun observeTracks(playlistId: PlaylistId): Flow<List<PlaylistTrack>> {
        return upnpPlaylistTracksDatabase.output.transform {
            when (val request = getTracks(playlistId)) {
                is Request.Failure -> Timber.e("$request")
                is Request.Success -> emit(request.result)
            }
        }
    }

    override suspend fun createPlaylist(
        productId: ProductId,
        name: String,
        trackIds: List<TrackId>
    ): Acknowledgement<PlaylistDataSource.Failure> {
        // productId is not passed on. The new playlist reaches the summary cache only through a
        // later mediator update.
        return when (val request = upnpPlaylistMediator.createPlaylist(name, trackIds)) {
            is Acknowledgement.Failure -> Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, request.toString())
            is Acknowledgement.Success -> Acknowledgement.Success
        }
    }

    override suspend fun addTracks(playlistId: PlaylistId, trackIds: List<TrackId>): Acknowledgement<PlaylistDataSource.Failure> {
        return when (val request = upnpPlaylistMediator.addTracks(playlistId, trackIds)) {
            is Request.Failure -> Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, request.toString())
            is Request.Success -> {
                // Hands the mediator's resulting list to removeAndAdd, with a predicate matching
                // this playlist, so observeTracks subscribers are woken.
                UpnpPlaylistTracks(playlistId, request.result).let {
                    upnpPlaylistTracksDatabase.removeAndAdd(it) { it.playlistId == playlistId }
                }
                Acknowledgement.Success
            }
        }
    }

    override suspend fun removeTrack(playlistId: PlaylistId, position: Int): Acknowledgement<PlaylistDataSource.Failure> {
        return when (val request = upnpPlaylistMediator.removeTrack(playlistId, position)) {
            is Request.Failure -> Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, request.toString())
            is Request.Success -> {
                UpnpPlaylistTracks(playlistId, request.result).let {
                    upnpPlaylistTracksDatabase.removeAndAdd(it) { it.playlistId == playlistId }
                }
                Acknowledgement.Success
            }
        }
    }

    /**
     * Both caches drop the playlist before the mediator is asked. If the mediator then fails, the
     * playlist stays missing locally until the next update() rebuilds the set.
     */
    override suspend fun delete(playlistId: PlaylistId): Acknowledgement<PlaylistDataSource.Failure> {
        upnpPlaylistDatabase.remove { it.playlistId == playlistId }
        upnpPlaylistTracksDatabase.remove { it.playlistId == playlistId }
        return when (val acknowledgement = upnpPlaylistMediator.delete(playlistId)) {
            is Acknowledgement.Failure -> Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, acknowledgement.toString())
            is Acknowledgement.Success -> Acknowledgement.Success
        }
    }

    override suspend fun rename(
        playlistId: PlaylistId,
        newName: String
    ): Acknowledgement<PlaylistDataSource.Failure> = when (val acknowledgement = upnpPlaylistMediator.rename(playlistId, newName)) {
        is Request.Failure -> Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, acknowledgement.toString())
        is Request.Success -> {
            // The new entry takes its favourite id from the renamed summary's favourite, not from
            // PlaylistFavouriteIdImpl as update() does.
            UpnpEntry(acknowledgement.result, acknowledgement.result.toFavourite().id).let {
                upnpPlaylistDatabase.removeAndAdd(it) { it.playlistId == playlistId }
            }
            Acknowledgement.Success
        }
    }

    /**
     * Follows the same pattern as addTracks: on success the mediator's reordered list is written
     * into the track cache for this playlist.
     */
    override suspend fun moveTrack(
        playlistId: PlaylistId,
        from: Int,
        to: Int
    ): Acknowledgement<PlaylistDataSource.Failure> = when (val request = upnpPlaylistMediator.moveTrack(playlistId, from, to)) {
        is Request.Failure -> Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, request.toString())
        is Request.Success -> {
            UpnpPlaylistTracks(playlistId, request.result).let {
                upnpPlaylistTracksDatabase.removeAndAdd(it) { it.playlistId == playlistId }
            }
            Acknowledgement.Success
        }
    }

    /**
     * Rebuilds from the mediator regardless of productId.
     */
    override suspend fun refresh(productId: ProductId) {
        update()
    }

    /**
     * Migration is delegated entirely to the mediator. Neither call touches the local caches.
     */
    fun migrationRequired() = upnpPlaylistMediator.migrationRequired()

    suspend fun migrate() {
        upnpPlaylistMediator.migrate()
    }

}
