/*
 * Adapts a device's playlist service to the app's playlist interface, turning its callback-based
 * operations into suspend functions that return acknowledgements or requests. The constructor
 * subscribes to the playlist list, and each change goes through update(), which publishes the
 * summaries and keeps one replaying flow per playlist id. Observers read from those per-playlist
 * flows. Edits such as adding, removing and moving tracks push a playlist into the matching flow
 * after the device answers, so observers see the change. Item ids from outside are unpacked with
 * LeoIdentifyBodger before they are matched against playlist ussi values.
 */
package com.ralbenor.nstream.device.playlists

import android.os.Parcel
import android.os.Parcelable
import com.common.ralbenor.ConcurrentMutableMap
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.ImageSet
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leo.LeoPlaylist
import com.ralbenor.leo.LeoPlaylists
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoTrack
import com.ralbenor.naimproduct.model.DevicePlaylist
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.naimproduct.model.DevicePlaylists.Failure
import com.ralbenor.nstream.device.complete
import com.ralbenor.nstream.device.forceUpdate
import com.ralbenor.nstream.device.utilities.toTrack
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import java.net.MalformedURLException
import java.net.URL
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class LeoPlaylistsImpl(
    private val leoPlaylists: LeoPlaylists,
    private val modelScope: CoroutineScope,
    private val logger: InAppLogger
) : DevicePlaylists {

    /**
     * Holds the latest published playlists and starts empty. Only update() replaces it, and always
     * with a whole new list.
     */
    override val playlists: MutableStateFlow<List<DevicePlaylist>> = MutableStateFlow(emptyList())

    /**
     * Maps each playlist id to a flow that replays one item. update() creates entries, delete()
     * removes them, and the edit methods emit into them; a missing entry makes observers get an
     * empty result.
     */
    private val observablePlaylist =
        ConcurrentMutableMap<PlaylistId, MutableSharedFlow<LeoPlaylist>>()

    init {
        // Publishes only when a list arrives with no error; errors are logged and the current list
        // is kept.
        leoPlaylists.observe { leoPlaylists, error ->
            when {
                leoPlaylists != null && error == null -> {
                    update(leoPlaylists = leoPlaylists)
                }
                error != null -> {
                    Timber.w("Failed to observe NowPlaying: %s", error.localizedMessage)
                }
            }
        }

        // Runs update() once the service reports the list as complete. This uses the field, not a
        // callback value, because the callback gives only a completion flag.
        leoPlaylists.ensureComplete { complete, error ->
            if (error == null && complete == true) {
                update(leoPlaylists = leoPlaylists)
            }
        }
    }
    
    override suspend fun delete(id: PlaylistId): Acknowledgement<Failure> {
        // The incoming id is wrapped, so it is unpacked to match the device's ussi.
        val fedId = LeoIdentifyBodger.unbodgeLeoItem(id)
        val playlist = leoPlaylists.playlistsList.firstOrNull { it.ussi == fedId.id }
            ?: return Acknowledgement.Failure(Failure.UNKNOWN, "Playlist not found")
        // The flow is dropped before the device answers, so a failed delete still leaves no flow
        // until update() adds it again.
        observablePlaylist.remove(id)
        return playlist.delete()
    }

    override suspend fun observePlaylist(id: PlaylistId): Flow<DevicePlaylist> {
        // Gives an empty flow when update() has not yet registered this id, so the caller gets
        // nothing rather than waiting.
        return observablePlaylist[id]?.let {
            it.map { playlist -> playlist.toDevicePlaylist() }
        } ?: emptyFlow()
    }

    override suspend fun observeTracks(
        id: PlaylistId
    ): Flow<List<PlaylistTrack>> {
        // Each playlist is converted so its wrapped id can be compared with the requested one. A
        // match is force-updated and pushed into its flow so collectors get a fresh track list.
        leoPlaylists.playlistsList.firstOrNull { it.toDevicePlaylist().playlistSummary.id == id }
            ?.let {
                it.forceUpdate()
                observablePlaylist[id]?.tryEmit(it)
            }
        return observablePlaylist[id]?.let {
            it.map { playlist -> getPlaylistTracks(playlist) }
        } ?: MutableStateFlow(emptyList())
    }

    override suspend fun createPlaylist(
        name: String,
        trackIds: List<TrackId>
    ): Acknowledgement<Failure> =
        if (trackIds.isEmpty()) {
            Acknowledgement.Failure(Failure.UNKNOWN, "Cannot create playlist with no tracks")
        } else {
            // validateTracks() gives a failure or null, so the Elvis operator goes on to create
            // the playlist only when every track passes.
            trackIds.validateTracks() ?: createNewPlaylist(
                name,
                product = leoPlaylists.getProductItem(),
                tracks = trackIds.map {
                    val fedId = LeoIdentifyBodger.unbodgeLeoItem(it)
                    // Each track is rebuilt on this product from its unpacked id; the empty string
                    // is passed as given.
                    LeoTrack(fedId.id, "", leoPlaylists.productItem)
                }
            )
        }

    /**
     * Returns the failure for the first track that breaks a rule and stops there. It returns null
     * when all tracks pass, including when the collection is empty.
     */
    private fun Collection<TrackId>.validateTracks(): Acknowledgement.Failure<Failure>? =
        forEach {
            // Rejects tracks from any source other than NAIM.
            if (it.source != SourceType.NAIM) {
                return Acknowledgement.Failure(
                    Failure.UNKNOWN,
                    "Cannot create Naim playlist with non-Naim track: ${it.value}"
                )
            } else if (LeoIdentifyBodger.unbodgeLeoItem(it).productId != leoPlaylists.productItem.productId) {
                val trackProduct = LeoIdentifyBodger.unbodgeLeoItem(it).productId
                val playlistProduct = leoPlaylists.productItem.productId
                Timber.e("Attempting to create playlist on wrong device. Track Product: $trackProduct isnt $playlistProduct")
                return Acknowledgement.Failure(
                    Failure.UNKNOWN,
                    "Attempting to create playlist on wrong device"
                )
            }
        }.let { null }

    override suspend fun addTracks(
        playlistId: PlaylistId,
        trackIds: List<TrackId>
    ): Acknowledgement<Failure> =
        when {
            // An empty list counts as success and nothing is sent to the device.
            trackIds.isNullOrEmpty() -> Acknowledgement.Success
            else -> trackIds.validateTracks()
                ?: playlistAcknowledgement(playlistId) { playlist ->
                    val acknowledgement = addTracks(playlist, tracks = trackIds.map {
                        val fedId = LeoIdentifyBodger.unbodgeLeoItem(it)
                        LeoTrack(fedId.id, "", leoPlaylists.productItem)
                    })
                    // After the add, a freshly completed copy of the playlist is pushed so
                    // observers see the new tracks.
                    playlistId.toLeo()?.let {
                        observablePlaylist[playlistId]?.tryEmit(it)
                    }
                    acknowledgement
                }
        }

    override suspend fun getTracks(
        id: PlaylistId
    ): Request<List<PlaylistTrack>, Failure> =
        playlistRequest(id) { playlist ->
            Request.Success(getPlaylistTracks(playlist))
        }

    override suspend fun removeTrack(
        playlistId: PlaylistId,
        position: Int
    ): Acknowledgement<Failure> =
        playlistAcknowledgement(playlistId) { playlist ->
            val acknowledgement = deletePlaylistTrack(playlist, position)
            // Like addTracks, this pushes a freshly completed copy after the device answers,
            // whatever the result.
            playlistId.toLeo()?.let {
                observablePlaylist[playlistId]?.tryEmit(it)
            }
            acknowledgement
        }

    override suspend fun rename(
        playlistId: PlaylistId,
        newName: String
    ): Acknowledgement<Failure> = playlistAcknowledgement(playlistId) {
        renamePlaylist(it, newName)
    }

    override suspend fun moveTrack(
        playlistId: PlaylistId,
        from: Int,
        to: Int
    ): Acknowledgement<Failure> =
        playlistAcknowledgement(playlistId) { playlist ->
            movePlaylistTrack(playlist, from, to).also {
                // Unlike add and remove, this pushes back the same playlist object that was passed
                // to the move.
                observablePlaylist[playlistId]?.tryEmit(playlist)
            }
        }

    override suspend fun forceRefresh(): Acknowledgement<Failure> {
        // A null result from the forced update is the only thing treated as failure; the playlists
        // themselves are not used here.
        val playlists = leoPlaylists.forceUpdate(logger)
        return if (playlists != null) {
            Acknowledgement.Success
        } else {
            Acknowledgement.Failure(Failure.UNKNOWN, "Failed to update playlists.")
        }
    }

    override suspend fun get(unavailablePlaylistTrackId: UnavailablePlaylistTrackId): Request<UnavailablePlaylistTrack, Failure> {
        val unpackedId = LeoIdentifyBodger.unbodgeLeoItem(unavailablePlaylistTrackId)
        // The owning playlist's ussi is made of the first two path segments of the item id
        val playlistUssi = unpackedId.let {
            if (it.productId == leoPlaylists.getProductItem().productId) {
                val (user, id) = it.id.split("/")
                return@let "$user/$id"
            } else {
                return Request.Failure(
                    Failure.UNKNOWN,
                    "This product is not associated with Unavailable: ${unavailablePlaylistTrackId.value}"
                )
            }
        }
        val playlist = leoPlaylists.playlistsList.firstOrNull { it.ussi == playlistUssi }
            ?: return Request.Failure(Failure.UNKNOWN, "Failed to find LeoPlaylist for unavailable item ${unpackedId.id}")

        // complete() returns an error message on failure and null on success, so a non-null value
        // ends the request with that message.
        playlist.complete()?.let { leoError ->
            return Request.Failure(Failure.UNKNOWN, leoError)
        }

        // Returns the first child whose ussi equals the full unpacked id, using its artwork URL
        // when that URL parses.
        playlist.childrenList.forEach { leoFavourite ->
            if (leoFavourite.ussi == unpackedId.id) {
                val artworkUrl = try {
                    URL(leoFavourite.artworkUrl)
                } catch (e: MalformedURLException) {
                    // Blank or missing artwork is expected, so only a non-blank URL that fails to
                    // parse is logged.
                    if (!leoFavourite.artworkUrl.isNullOrBlank()) {
                        Timber.w("Dodgy Image Url ${leoFavourite.artworkUrl}")
                    }
                    null
                }
                return Request.Success(UnavailableFavouriteTrack(unavailablePlaylistTrackId, leoFavourite, artworkUrl))
            }
        }
        return Request.Failure(Failure.UNKNOWN, "Failed to find playlist unavailable item ${unpackedId.id}")
    }

    // Keeps one observable flow per playlist, drops the flows of playlists that are gone, then publishes the list.
    private fun update(leoPlaylists: LeoPlaylists) {
        // The list is taken now: a second load of the same response (the start's forceRefresh) swaps in a new one,
        // still empty while it parses, before the launch below may run.
        val playlistsList = leoPlaylists.playlistsList
        modelScope.launch {
            val results = playlistsList.map { leoPlaylist ->
                val devicePlaylist = leoPlaylist.toDevicePlaylist()
                val playlistId = devicePlaylist.playlistSummary.id
                // A flow is only created the first time an id is seen. Later updates leave the
                // existing flow and its subscription alone, so collectors are not cut off.
                if (!observablePlaylist.contains(playlistId)) {
                    val observer = MutableSharedFlow<LeoPlaylist>(
                        replay = 1,
                        onBufferOverflow = BufferOverflow.DROP_OLDEST
                    )
                    // Seeding the replay buffer lets a collector that starts later get the
                    // playlist at once.
                    observer.tryEmit(leoPlaylist)
                    observablePlaylist[playlistId] = observer
                    // Each change re-emits the same playlist object. DROP_OLDEST keeps tryEmit
                    // from failing when the buffer is full.
                    leoPlaylist.observe { _, e ->
                        if (e == null) observer.tryEmit(leoPlaylist)
                    }
                }
                devicePlaylist
            }
            // Removes flows for ids that are no longer in the list. For example, keys {A, B, C}
            // with results {A, C} drop B.
            observablePlaylist.removeAll(observablePlaylist.keys().subtract(results.map { it.playlistSummary.id }))
            // Publishes only after the map has been brought up to date, so an id in the published
            // list has a flow.
            playlists.value = results
        }
    }

    /**
     * The favourite id reuses the summary's playlist id value as a plain string.
     */
    fun LeoPlaylist.toDevicePlaylist() =
        toPlaylistSummary().let { playlistSummary ->
            DevicePlaylist(
                favouriteId = FavouriteIdImpl(playlistSummary.id.value),
                playlistSummary = playlistSummary
            )
        }

    /**
     * An artwork URL that cannot be parsed becomes null instead of throwing.
     */
    private fun LeoPlaylist.toPlaylistSummary() =
        LeoPlaylistSummary(
            this,
            try {
                URL(artworkUrl)
            } catch (e: MalformedURLException) {
                null
            },
            this@LeoPlaylistsImpl
        )

    /**
     * A null from fetch gives the same "failed to complete" failure as a playlist that cannot be
     * completed.
     */
    private suspend fun playlistAcknowledgement(
        playlistId: PlaylistId,
        fetch: suspend (LeoPlaylist) -> Acknowledgement<Failure>?
    ): Acknowledgement<Failure> =
        playlistId.toLeo()?.let { playlist ->
            fetch(playlist)
        } ?: Acknowledgement.Failure(
            Failure.UNKNOWN,
            "Failed to complete playlist: ${playlistId.value}"
        )

    private suspend fun <T> playlistRequest(
        playlistId: PlaylistId,
        fetch: suspend (LeoPlaylist) -> Request<T, Failure>?
    ): Request<T, Failure> =
        playlistId.toLeo()?.let { playlist ->
            fetch(playlist)
        } ?: Request.Failure(
            Failure.UNKNOWN,
            "Failed to complete playlist: ${playlistId.value}"
        )

    /**
     * Each wrapper suspends until its callback object resumes the continuation with an
     * acknowledgement. Cancelling the caller stops the wait.
     */
    private suspend fun LeoPlaylist.delete(): Acknowledgement<Failure> = suspendCancellableCoroutine { cont ->
        delete(DeletePlaylistCallback<Boolean>(cont))
    }

    private suspend fun createNewPlaylist(
        title: String,
        product: LeoProduct,
        tracks: List<LeoTrack>
    ): Acknowledgement<Failure> =
        suspendCancellableCoroutine { cont ->
            product.PLAYLISTS.newPlaylist(title, tracks, CreateNewPlaylistCallback<Boolean>(cont))
        }

    private suspend fun addTracks(
        playlist: LeoPlaylist,
        tracks: List<LeoTrack>
    ): Acknowledgement<Failure> =
        suspendCancellableCoroutine { cont ->
            playlist.addTracks(tracks, AddTracksCallback<Boolean>(cont))
        }

    private suspend fun deletePlaylistTrack(
        playlist: LeoPlaylist,
        position: Int
    ): Acknowledgement<Failure> =
        suspendCancellableCoroutine { cont ->
            playlist.deleteTrack(position, DeletePlaylistTrackCallback<Boolean>(cont))
        }

    private suspend fun renamePlaylist(
        playlist: LeoPlaylist,
        newName: String
    ): Acknowledgement<Failure> =
        suspendCancellableCoroutine { cont ->
            playlist.rename(newName, RenamePlaylistCallback<Boolean>(cont))
        }

    /**
     * suspendCoroutine does not respond to cancellation, so the caller waits until the move
     * callback resumes it.
     */
    private suspend fun movePlaylistTrack(
        playlist: LeoPlaylist,
        fromIndex: Int,
        toIndex: Int
    ): Acknowledgement<Failure> =
        suspendCoroutine { cont ->
            playlist.moveTrack(fromIndex, toIndex, MovePlaylistTrackCallback<Boolean>(cont))
        }

    /**
     * Returns one entry per child of the playlist, in the same order. Available children are
     * looked up as tracks; anything unresolved becomes Unavailable.
     */
    suspend fun getPlaylistTracks(leoPlaylist: LeoPlaylist): List<PlaylistTrack> {
        val leoFavourites = leoPlaylist.childrenList
        // Only children marked available are resolved. Each job's result is awaited below, and
        // null results are dropped.
        val trackResults = leoFavourites
            .filter { it.isAvailable }
            .map { favourite ->
                coroutineScope { playlistTrackJob(favourite, leoPlaylist) }
            }
            .toSet()

        val favouritesList = mutableListOf<LeoTrack>()
        trackResults.forEach {
            it.await()?.let { leoTrack ->
                favouritesList.add(leoTrack)
            }
        }

        // Matches on the favourite's favouriteUssi against the resolved track's ussi. A child that
        // was filtered out or that failed to resolve finds no match and becomes Unavailable.
        return leoFavourites.map { favourite ->
            favouritesList.firstOrNull { it.ussi == favourite.favouriteUssi }.let { track ->
                if (track == null) {
                    PlaylistTrack.Unavailable(
                        unavailableTrack = UnavailableFavourite(
                            favourite,
                            try {
                                URL(favourite.artworkUrl)
                            } catch (e: MalformedURLException) {
                                if (!favourite.artworkUrl.isNullOrBlank()) {
                                    Timber.w("Dodgy Image Url ${favourite.artworkUrl}")
                                }
                                null
                            }
                        )
                    )
                } else {
                    PlaylistTrack.Available(
                        track = track.toTrack(
                            productId = leoPlaylist.productItem.productId
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds a new playlist handle from the unpacked id on this product and waits for it to
     * complete. Any completion error gives null instead of a partly loaded playlist.
     */
    private suspend fun PlaylistId.toLeo(): LeoPlaylist? =
        LeoIdentifyBodger.unbodgeLeoItem(this).let {
            LeoPlaylist(it.id, "", leoPlaylists.productItem).apply {
                if (complete() != null) {
                    Timber.e("Failed to complete playlist: ${it.id}")
                    return@toLeo null
                }
            }
        }

    fun LeoPlaylist.getPlaylistImageSet(): ImageSet =
        PlaylistImageSet(this)

    /**
     * Wraps the id string so it can be sent through a Parcel, writing and reading that one string.
     */
    private data class FavouriteIdImpl(override val value: String) : FavouriteId, Parcelable {

        // readString() is asserted non-null; writeToParcel always writes the non-null value.
        constructor(parcel: Parcel) : this(
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FavouriteIdImpl> {
                override fun createFromParcel(parcel: Parcel): FavouriteIdImpl =
                    FavouriteIdImpl(parcel)

                override fun newArray(size: Int): Array<FavouriteIdImpl?> =
                    arrayOfNulls(size)
            }
        }
    }

}
