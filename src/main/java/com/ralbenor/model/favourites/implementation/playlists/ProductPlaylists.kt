/*
 * Keeps one in-memory list of playlists gathered from every product reported by availableProducts,
 * with each playlist tagged by the product it came from, and serves lookups, flows and edits
 * against that list. The init block follows product availability. A newly seen product gets an
 * observer job that copies its device playlists into playlistDatabase and then forces a refresh. A
 * product that drops out is removed from discoveredProducts and its job is cancelled. Reads query
 * playlistDatabase directly. Edits first find the owning product there, then pass the call to that
 * product's DevicePlaylists and convert any device failure to GENERIC.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.common.ralbenor.ConcurrentMutableSet
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.model.types.CollectionActor
import com.ralbenor.naimproduct.model.DevicePlaylist
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.naimproductrepository.entities.FavouriteImpl
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

class ProductPlaylists(
    modelScope: CoroutineScope,
    private val naimProducts: NaimProducts,
    private val availableProducts: Flow<Collection<ProductId>>,
    private val logger: InAppLogger
) : PlaylistDataSource {

    /**
     * Built from modelScope's context, so it shares modelScope's Job: cancelling modelScope also
     * cancels the availability collector and every playlist observer launched here.
     */
    private val scope = CoroutineScope(
        modelScope.coroutineContext
                + CoroutineName("PlaylistDatabase")
    )

    /**
     * Guards observer start-up. A product's observer is only started when adding its id here
     * succeeds, and the id is removed again once the product leaves availableProducts, so it can
     * be observed afresh if it returns.
     */
    internal val discoveredProducts: ConcurrentMutableSet<ProductId> = ConcurrentMutableSet()
    /**
     * Holds one observer job per product. Removing a product's entry and cancelling its job stops
     * the device playlists from being copied in for it.
     */
    private val playlistObservers = ConcurrentHashMap<ProductId, Job>()
    /**
     * Holds the playlists of all products together. Per-product updates replace only the entries
     * whose productId matches.
     */
    internal val playlistDatabase: CollectionActor<Entry> = CollectionActor.build()

    init {
        scope.launch {
            // Each emission is a full snapshot of the available products. For example, going from
            // {A, B} to {B, C} cancels A's job and forgets A. B is already in discoveredProducts,
            // so it keeps its observer, and only C gets a new one.
            availableProducts.collect { productIds: Collection<ProductId> ->
                discoveredProducts.removeAll { !productIds.contains(it) }
                // The keys are copied into a list by filter before any removal, so the map is not
                // changed while its key view is being walked.
                playlistObservers.keys.filter { !productIds.contains(it) }.forEach { playlistObservers.remove(it)?.cancel() }
                productIds.forEach { productId ->
                    scope.launch {
                        // Runs in its own launched coroutine, so the check-and-start for each
                        // product is separate from the collector loop.
                        if (discoveredProducts.add(productId)) {
                            observePlaylists(productId)
                        }
                    }
                }
            }
        }
    }

    override suspend fun getPlaylist(playlistId: PlaylistId): Request<PlaylistSummary, PlaylistDataSource.Failure> {
        // Looks up the first entry whose summary id matches. A miss, including the case where that
        // product's playlists have not loaded yet, becomes a GENERIC failure carrying the playlist
        // id in its message.
        val summary: PlaylistSummary? = playlistDatabase.find {
            it.playlist.playlistSummary.id == playlistId
        }?.playlist?.playlistSummary

        return if (summary != null) {
            Request.Success(summary)
        } else {
            Request.Failure(
                PlaylistDataSource.Failure.GENERIC,
                "Playlist:${playlistId.value} not found."
            )
        }
    }

    /**
     * Matches on the device favouriteId instead of the playlist id, and returns null when nothing
     * matches.
     */
    override suspend fun getPlaylist(favouriteId: FavouriteId): PlaylistSummary? {
        return playlistDatabase.find {
            it.playlist.favouriteId == favouriteId
        }?.playlist?.playlistSummary
    }

    /**
     * Uses the same favouriteId match as above, then converts the result with toFavourite.
     */
    override suspend fun getPlaylistAsFavourite(favouriteId: FavouriteId): Favourite? {
        return playlistDatabase.find {
            it.playlist.favouriteId == favouriteId
        }?.playlist?.let {
            it.toFavourite()
        }
    }

    override suspend fun observe(playlistId: PlaylistId): Flow<PlaylistSummary> {
        // Emits only while a matching entry exists. If the playlist disappears, this flow goes
        // quiet instead of signalling it; isDeleted reports that case.
        return playlistDatabase.output.transform { entries: Collection<Entry> ->
            entries.firstOrNull { it.playlist.playlistSummary.id == playlistId }?.let {
                emit(it.playlist.playlistSummary)
            }
        }
    }

    override suspend fun isDeleted(playlistId: PlaylistId): Flow<Boolean> {
        // Emits true whenever no entry carries the id, which includes the time before the owning
        // product's playlists have arrived.
        return playlistDatabase.output.map { entries: Collection<Entry> ->
            entries.none { it.playlist.playlistSummary.id == playlistId }
        }
    }

    override fun getPlaylists(productId: ProductId): Flow<Collection<PlaylistSummary>> {
        return getPlaylists(productId) { entry ->
            entry.playlistSummary
        }
    }

    override fun getPlaylistsAsFavourites(productId: ProductId): Flow<Collection<Favourite>> {
        return getPlaylists(productId) { entry ->
            entry.toFavourite()
        }
    }

    /**
     * combine emits again whenever availability or the database changes, once both have emitted at
     * least once. The productIds filter makes the result empty while productId is not available,
     * even if entries tagged with it are still stored. For example, P available with three P
     * entries gives three items; once P drops out, the result is an empty list.
     */
    private fun <T> getPlaylists(productId: ProductId, function: (DevicePlaylist) -> T): Flow<Collection<T>> {
        return combine(
            availableProducts,
            playlistDatabase.output
        ) { productIds: Collection<ProductId>, entries: Collection<Entry> ->
            productIds
                .filter { it == productId }
                .flatMap {
                    entries
                        .filter { it.productId == productId }
                        .map { function(it.playlist) }
                }
        }
    }

    /**
     * Reads the current snapshot without suspending. Entries are filtered by the product that
     * LeoIdentifyBodger.productId derives from audioId, not by the productId argument. If no
     * product can be derived, the result is an empty set.
     */
    override suspend fun getEditablePlaylists(productId: ProductId, audioId: AudioId): Collection<PlaylistSummary> {
        return LeoIdentifyBodger.productId(audioId)?.let { primaryProductId ->
            playlistDatabase.output.value.filter {
                it.productId == primaryProductId
            }.map {
                it.playlist.playlistSummary
            }
        } ?: setOf()
    }

    /**
     * The owning product is found from the cached entry, and the tracks are then requested from
     * that device.
     */
    override suspend fun getTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, PlaylistDataSource.Failure> {
        return find(playlistId)?.let {
            performPlaylistRequest(
                productId = it.productId,
                operation = { playlists -> playlists.getTracks(playlistId) }
            )
        } ?: Request.Failure(
            PlaylistDataSource.Failure.GENERIC,
            "Unable to find tracks for Playlist: ${playlistId.value}"
        )
    }

    /**
     * Always returns a flow. If the playlist or its device playlists cannot be found, it logs an
     * error and returns a flow holding an empty list.
     */
    override suspend fun observeTracks(playlistId: PlaylistId): Flow<List<PlaylistTrack>> {
        return find(playlistId)?.let {
            naimProducts.getPlaylistsForDevice(it.productId)?.observeTracks(playlistId)
        } ?: MutableStateFlow(listOf<PlaylistTrack>()).apply {
            Timber.e("Unable to find observe Playlist tracks. ${playlistId.value}:${playlistId.source}")
        }
    }

    override suspend fun createPlaylist(
        productId: ProductId,
        name: String,
        trackIds: List<TrackId>
    ): Acknowledgement<PlaylistDataSource.Failure> {
        // The target product is derived from the first track id, not from the productId argument.
        // An empty trackIds list, or a first track with no derivable product, gives a GENERIC
        // failure with no message.
        return trackIds.firstOrNull()?.let { firstTrack ->
            LeoIdentifyBodger.productId(firstTrack)?.let { primaryProductId ->
                performPlaylistAcknowledgement(
                    productId = primaryProductId,
                    operation = { playlists -> playlists.createPlaylist(name, trackIds) }
                )
            }
        } ?: Acknowledgement.Failure(
            reason = PlaylistDataSource.Failure.GENERIC
        )
    }

    /**
     * This method and the edit methods below follow the same pattern: find the owning product in
     * the cache, then run the operation on that product's DevicePlaylists. A cache miss gives a
     * GENERIC failure naming the playlist.
     */
    override suspend fun addTracks(playlistId: PlaylistId, trackIds: List<TrackId>): Acknowledgement<PlaylistDataSource.Failure> {
        return find(playlistId)?.let {
            performPlaylistAcknowledgement(
                productId = it.productId,
                operation = { playlists -> playlists.addTracks(playlistId, trackIds) }
            )
        } ?: Acknowledgement.Failure(
            reason = PlaylistDataSource.Failure.GENERIC,
            message = "Unable to add tracks for Playlist: ${playlistId.value}"
        )
    }

    override suspend fun removeTrack(
        playlistId: PlaylistId,
        position: Int
    ): Acknowledgement<PlaylistDataSource.Failure> {
        return find(playlistId)?.let {
            performPlaylistAcknowledgement(
                productId = it.productId,
                operation = { playlists -> playlists.removeTrack(playlistId, position) }
            )
        } ?: Acknowledgement.Failure(
            reason = PlaylistDataSource.Failure.GENERIC,
            message = "Unable to remove track for Playlist: ${playlistId.value}"
        )
    }

    override suspend fun delete(playlistId: PlaylistId): Acknowledgement<PlaylistDataSource.Failure> {
        return find(playlistId)?.let {
            performPlaylistAcknowledgement(
                productId = it.productId,
                operation = { playlists -> playlists.delete(playlistId) }
            )
        } ?: Acknowledgement.Failure(
            reason = PlaylistDataSource.Failure.GENERIC,
            message = "Unable to delete Playlist: ${playlistId.value}"
        )
    }

    override suspend fun rename(
        playlistId: PlaylistId,
        newName: String
    ): Acknowledgement<PlaylistDataSource.Failure> {
        return find(playlistId)?.let {
            performPlaylistAcknowledgement(
                productId = it.productId,
                operation = { playlists -> playlists.rename(playlistId, newName) }
            )
        } ?: Acknowledgement.Failure(
            reason = PlaylistDataSource.Failure.GENERIC,
            message = "Rename failed. Unable to find Playlist: ${playlistId.value}"
        )
    }

    override suspend fun moveTrack(
        playlistId: PlaylistId,
        from: Int,
        to: Int
    ): Acknowledgement<PlaylistDataSource.Failure> {
        return find(playlistId)?.let {
            performPlaylistAcknowledgement(
                productId = it.productId,
                operation = { playlists -> playlists.moveTrack(playlistId, from, to) }
            )
        } ?: Acknowledgement.Failure(
            reason = PlaylistDataSource.Failure.GENERIC,
            message = "Move failed. Unable to find Playlist: ${playlistId.value}"
        )
    }

    /**
     * Refreshes every discovered product concurrently, whatever productId is passed, and waits for
     * all of them. Failures are only logged. A null result, meaning the product has no
     * DevicePlaylists, is treated like success.
     */
    override suspend fun refresh(productId: ProductId) {
        discoveredProducts.toCollection().map { id ->
            scope.async { naimProducts.getPlaylistsForDevice(id)?.forceRefresh() }
        }.map { deferred ->
            when (val acknowledgement = deferred.await()) {
                is Acknowledgement.Failure -> Timber.w("Failed to refresh for: ${acknowledgement.reason}:${acknowledgement.message}")
                Acknowledgement.Success, null -> { }
            }
        }
    }

    /**
     * Resolves the cached entry shared by the track and edit operations, which need its productId
     * for routing.
     */
    private suspend fun find(playlistId: PlaylistId): Entry? {
        return playlistDatabase.find { it.playlist.playlistSummary.id == playlistId }
    }

    /**
     * The device playlists are looked up before launching. When there are none, the stored job
     * finishes at once and no entries are added for the product.
     */
    private fun observePlaylists(productId: ProductId) {
        val playlistsOnDevice: DevicePlaylists? = naimProducts.getPlaylistsForDevice(productId)
        playlistObservers[productId] = scope.launch {
            if (playlistsOnDevice != null) {
                // Launched as a child of the stored job, so cancelling that job also ends this
                // collection.
                launch {
                    // Each emission replaces all entries for this product only. For example, if
                    // the device emits [X, Y], every earlier entry for productId is removed and
                    // two new entries are added, while other products' entries stay as they are.
                    playlistsOnDevice.playlists.collect { playlists ->
                        playlistDatabase.removeAllAndAdd(
                            playlists.map {
                                Entry(
                                    productId = productId,
                                    playlist = it
                                )
                            }
                        ) { it.productId == productId }
                    }
                }
                // Refresh only once the output observer has been launched
                playlistsOnDevice.forceRefresh()
            }
        }
    }

    /**
     * Converts any device failure to GENERIC and keeps the failure's toString as the message.
     * Having no DevicePlaylists for the product also gives a GENERIC failure.
     */
    private suspend fun performPlaylistAcknowledgement(
        productId: ProductId,
        operation: suspend (DevicePlaylists) -> Acknowledgement<DevicePlaylists.Failure>
    ): Acknowledgement<PlaylistDataSource.Failure> {
        return naimProducts.getPlaylistsForDevice(productId)?.let {
            operation(it).let { response ->
                when (response) {
                    is Acknowledgement.Failure -> Acknowledgement.Failure(
                        reason = PlaylistDataSource.Failure.GENERIC,
                        message = response.toString()
                    )
                    Acknowledgement.Success -> Acknowledgement.Success
                }
            }
        } ?: Acknowledgement.Failure(
            reason = PlaylistDataSource.Failure.GENERIC,
            message = "Favourite not found for Product: ${productId.value}"
        )
    }

    /**
     * Works the same way as performPlaylistAcknowledgement, but passes a successful result through
     * unchanged.
     */
    private suspend fun <T> performPlaylistRequest(
        productId: ProductId,
        operation: suspend (DevicePlaylists) -> Request<T, DevicePlaylists.Failure>
    ): Request<T, PlaylistDataSource.Failure> {
        return naimProducts.getPlaylistsForDevice(productId)?.let {
            operation(it).let { response ->
                when (response) {
                    is Request.Failure -> Request.Failure(
                        PlaylistDataSource.Failure.GENERIC,
                        response.toString()
                    )
                    is Request.Success -> Request.Success(response.result)
                }
            }
        } ?: Request.Failure(
            PlaylistDataSource.Failure.GENERIC,
            "Favourite not found for Product: ${productId.value}"
        )
    }

    /**
     * Name, images and timestamp come from the playlist summary. The source, media type and flags
     * are fixed values set here, not read from the device.
     */
    private fun DevicePlaylist.toFavourite(): Favourite {
        return FavouriteImpl(
            id = this.favouriteId,
            name = this.playlistSummary.title,
            context = "",
            images = this.playlistSummary.images,
            timeStamp = this.playlistSummary.createdAt,
            source = SourceType.NAIM,
            media = MediaType.Playlist,
            isAvailable = true,
            isHires = false,
            isMax = false,
            hasExplicitLyrics = false
        )
    }

    /**
     * Pairs a playlist with the product that reported it. Edits use productId to route calls, and
     * per-product replacement uses it to select which entries to remove.
     */
    internal data class Entry(
        val productId: ProductId,
        val playlist: DevicePlaylist
    )
}
