package com.ralbenor.nstream.device.upnp

import com.common.ralbenor.ModelLayerBackgroundObserver
import com.prirador.domain.entities.MusicBrowser
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPId
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.browse.Albums
import com.ralbenor.leolib.data.model.browser.Browse
import com.ralbenor.leolib.data.model.enums.FavouriteType
import com.ralbenor.leolib.data.model.favourites.FavouriteDTO
import com.ralbenor.leolib.data.model.favourites.Favourites
import com.ralbenor.leolib.data.model.shared.Track
import com.ralbenor.model.types.implementations.media.ListAudioIdImpl
import com.ralbenor.model.types.implementations.media.TrackIdImpl
import com.ralbenor.naimproduct.model.UPnP
import com.ralbenor.nstream.R
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.provisioning.WifiNetwork
import com.ralbenor.nstream.repository.NaimProductComponentsRegistry
import com.ralbenor.uniti.UnitiPlaylistTrack
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import net.mm2d.upnp.ControlPoint
import net.mm2d.upnp.Device as MediaServer
import retrofit2.Response

/**
 * Browsing for one product: the UPnP media servers found on the network (ContentDirectory Browse,
 * with the path kept in UPnPHistory across launches) and, for a product with a LeoInstance, its own
 * music library and attached drives. Play and queue go to the product.
 */
class UPnPImpl(
    private val registry: NaimProductComponentsRegistry,
    val product: Device,
    val leoInstance: LeoInstance?,
    private val backgroundObserver: ModelLayerBackgroundObserver,
    private val wifiNetwork: WifiNetwork,
    private val scope: CoroutineScope,
) : UPnP {

    sealed class UPnPItemIdImpl : UPnPId {
        /** An item of the product's own library; its audioId holds the ussi. */
        data class Leo(val leoInstance: LeoInstance) : UPnPItemIdImpl()
        data class LeoRoot(val leoInstance: LeoInstance, val root: LeoRootItem) : UPnPItemIdImpl()
        data class LeoDevice(val leoInstance: LeoInstance, val ussi: String) : UPnPItemIdImpl()
        data class UPnPDevice(val device: MediaServer, val child: UPnPChild) : UPnPItemIdImpl()
        data class UPnP(val child: UPnPChild) : UPnPItemIdImpl()
    }

    class Artwork(val artwork: List<String>)

    enum class LeoRootItem(val titleRes: Int, val favouriteType: FavouriteType? = null) {
        Albums(R.string.ui_str_nstream_albums_title), Artists(R.string.ui_str_nstream_artists_title),
        Genres(R.string.ui_str_nstream_genres_title), Playlists(R.string.ui_str_nstream_playlists_title),
        Locations(R.string.ui_str_nstream_heading_usb),
        FavouriteAlbums(R.string.ui_str_nstream_albums_title, FavouriteType.Album),
        FavouriteArtists(R.string.ui_str_nstream_artists_title, FavouriteType.Artist),
        FavouriteTracks(R.string.ui_str_nstream_tracks_title, FavouriteType.Track)
    }

    enum class PlayOrQueue { Play, PlayFrom, QueueNext, QueueLast }

    class UPnPList(val children: List<UPnPChild>, val totalCount: Int)

    internal val devicesFlow = MutableStateFlow<List<MediaServer>>(emptyList())
    internal var controlPoint: ControlPoint? = null
    private val discovery = MutableStateFlow(false)
    private val artworks = ConcurrentHashMap<String, MutableStateFlow<Artwork>>()
    // Leo levels opened since the last UPnP one: going back from them leaves the UPnP history alone.
    private var leoDepth = 0
    private val playlistNamed = Ref.ObjectRef<((String) -> Unit)?>()

    init {
        scope.launch { combine(discovery, backgroundObserver.isForeground) { discoveryEnabled, foreground -> applyDiscoveryState(discoveryEnabled, foreground) }.collect() }
    }

    internal fun canRunDiscovery() = wifiNetwork.isWifiEnabled

    internal fun getDevices(point: ControlPoint? = controlPoint) =
        point?.deviceList?.filter { it.deviceType.contains("MediaServer") }.orEmpty()

    override fun startDiscovery() { discovery.value = true }

    override fun stopDiscovery() { discovery.value = false }

    /** The name the user gives a playlist that createPlaylist(item) waits for. */
    fun namePlaylist(name: String) { playlistNamed.element?.invoke(name) }

    override fun addToPlaylist(item: UPnPItem, playlistId: String) = addToPlaylist(listOf(item), playlistId)

    override fun addToPlaylist(content: List<UPnPItem>, playlistId: String) { scope.launch { addToPlaylistTask(content, playlistId) } }

    override fun createPlaylist(item: UPnPItem) { scope.launch { createPlaylistTask(listOf(item), suspendPlaylistName(playlistNamed)) } }

    override fun createPlaylist(content: List<UPnPItem>, name: String) { scope.launch { createPlaylistTask(content, name) } }

    override fun play(item: UPnPItem, content: List<UPnPItem>) = launchPlay(item, PlayOrQueue.Play, listOf(item))

    override fun playFrom(item: UPnPItem, content: List<UPnPItem>) =
        launchPlay(item, PlayOrQueue.PlayFrom, content.drop(content.indexOf(item).coerceAtLeast(0)))

    override fun queueNext(item: UPnPItem, content: List<UPnPItem>) = launchPlay(item, PlayOrQueue.QueueNext, listOf(item))

    override fun queueLast(item: UPnPItem, content: List<UPnPItem>) = launchPlay(item, PlayOrQueue.QueueLast, listOf(item))

    private fun launchPlay(item: UPnPItem, queue: PlayOrQueue, content: List<UPnPItem>) {
        scope.launch(Dispatchers.IO) { PlayOrQueueTracksAction(item, this@UPnPImpl, queue, content)() }
    }

    override fun selectItem(item: UPnPItem): Flow<UPnPContent?> = when (val id = item.uPnPId) {
        is UPnPItemIdImpl.UPnPDevice -> id.child.let { leoDepth = 0; it.history.save(); uPnPFlow(item, it) }
        is UPnPItemIdImpl.UPnP -> id.child.let { it.history.save(); uPnPFlow(item, it) }
        is UPnPItemIdImpl.LeoRoot -> rootFlow(id.root, item).also { leoDepth++ }
        is UPnPItemIdImpl.LeoDevice -> leoDeviceFlow(id, item).also { leoDepth++ }
        is UPnPItemIdImpl.Leo -> leoItemFlow(id.leoInstance, item).also { leoDepth++ }
        else -> flowOf(null)
    }

    override fun selectParent() {
        if (leoDepth > 0) leoDepth-- else UPnPHistory.getCurrentHistory().pop().save()
    }

    override suspend fun getCurrentPath(musicBrowser: MusicBrowser): List<Flow<UPnPContent?>> {
        leoDepth = 0
        when (musicBrowser) {
            MusicBrowser.Albums -> return listOf(rootFlow(LeoRootItem.Albums))
            MusicBrowser.Artists -> return listOf(rootFlow(LeoRootItem.Artists))
            MusicBrowser.Genres -> return listOf(rootFlow(LeoRootItem.Genres))
            else -> {}
        }
        val root = serversFlow(musicBrowser == MusicBrowser.Leo)
        val list = mutableListOf(root)
        val history = UPnPHistory.getCurrentHistory()
        if (history.uuid.isEmpty()) return list
        // Waits a while for discovery to find the server the path starts from.
        val device = withTimeoutOrNull(RESTORE_TIMEOUT) { CurrentPathMapNotNullFlow(root, history).first() } ?: return list
        val restored = UPnPHistory(history.uuid)
        val flow = Ref.ObjectRef<Flow<UPnPContent>>()
        flow.element = uPnPFlow(serverItem(device.device, device.child.index), device.child)
        list.add(flow.element)
        val index = Ref.IntRef()
        for (entry in history.stack) {
            val restore = UPnPImplRestoreUPnPHistory2(index, this, entry, flow, list, restored)
            withTimeoutOrNull(RESTORE_TIMEOUT) { flow.element.takeWhile { restore(it) }.collect() }
            if (index.element == -1) break
        }
        restored.save()
        return list
    }

    override suspend fun getArtwork(item: UPnPItem) {
        val leo = (item.uPnPId as? UPnPItemIdImpl.Leo)?.leoInstance ?: return
        val ussi = item.audioId.value.substringAfterLast('\n')
        val art = artworks[artworkKey(product.id, ussi)]?.takeIf { a -> a.value.artwork.all { it.isEmpty() } } ?: return
        runCatching { leo.browserAPI.browse(ussi).body()?.artwork }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { art.value = Artwork(listOf(it)) }
    }

    private fun artworkKey(productId: ProductId, ussi: String) = "${productId.value}:$ussi"

    /** One artwork per item, shared by every list that shows it; getArtwork fills in a missing one. */
    fun cachedArtwork(productId: ProductId, uSSI: String, aws: List<String>): Flow<Artwork> =
        artworks.getOrPut(artworkKey(productId, uSSI)) { MutableStateFlow(Artwork(aws)) }
            .also { a -> if (aws.any { it.isNotEmpty() }) a.value = Artwork(aws) }

    private fun <T> body(call: suspend () -> Response<T>): Flow<T> = flow { call().body()?.let { emit(it) } }

    private fun loading(item: UPnPItem, source: Flow<UPnPContent>): Flow<UPnPContent> =
        flow { LoadingFlow(item, source.flowOn(Dispatchers.IO))(this) }

    private fun rootItem(root: LeoRootItem) =
        UPnPItem(leoInstance?.let { UPnPItemIdImpl.LeoRoot(it, root) }, LeoIdentifyBodger.listAudioId(product.id), titleRes = root.titleRes, type = UPnPItem.Type.Directory)

    private fun rootFlow(root: LeoRootItem, item: UPnPItem = rootItem(root)): Flow<UPnPContent> {
        val leo = leoInstance ?: return flowOf()
        val id = product.id
        return loading(item, when (root) {
            LeoRootItem.Albums -> AlbumsMappedFlow(body { leo.browseAPI.albums() }, item, SortType.Albums, leo, id)
            LeoRootItem.Artists -> body { leo.browseAPI.artists() }.transformLatest { ArtistsFlatMapLatest(item, SortType.Artists, this@UPnPImpl, id, leo)(this, it) }
            LeoRootItem.Genres -> body { leo.browseAPI.descriptors() }.transformLatest { GenresFlatMapLatest(item, this@UPnPImpl, id, leo)(this, it) }
            LeoRootItem.Playlists -> body { leo.playlistsAPI.playlists() }.transformLatest { PlaylistsFlatMapLatest(item, this@UPnPImpl, id, leo)(this, it) }
            LeoRootItem.Locations -> LocationsFlow(body { leo.devicesAPI.details() }, item, leo, id)
            else -> body { leo.favouritesAPI.favourites() }
                .map { f -> f.favourites.filter { it.type == root.favouriteType }.let { Favourites(it.size, it) } }
                .transformLatest { FavouritesFlatMapLatest(item, this@UPnPImpl, id, root, leo)(this, it) }
        })
    }

    private fun serverItem(d: MediaServer, index: Int) = UPnPItem(UPnPItemIdImpl.UPnPDevice(d, UPnPChild(UPnPHistory(d.udn), null, index)),
        ListAudioIdImpl(SourceType.UPNP, d.udn), title = d.friendlyName, type = UPnPItem.Type.Devices, placeholder = R.drawable.ui_placeholder__browse_lists_folder)

    /** The servers found, and for a product's own browser also its drives first. */
    private fun serversFlow(withLocations: Boolean): Flow<UPnPContent> {
        val item = UPnPItem(audioId = ListAudioIdImpl(SourceType.UPNP), type = UPnPItem.Type.Devices)
        val servers = devicesFlow.map { devices ->
            UPnPContent(item, SortType.None, devices.size, devices.mapIndexed { i, d -> serverItem(d, i) })
        }
        val leo = leoInstance?.takeIf { withLocations } ?: return servers
        return combine(servers, LocationsFlow(body { leo.devicesAPI.details() }.flowOn(Dispatchers.IO), item, leo, product.id)) { s, l ->
            s.copy(totalCount = s.totalCount + l.totalCount, content = l.content + s.content)
        }
    }

    private fun leoTracks(leo: LeoInstance, item: UPnPItem, tracks: List<Pair<String, String>>) = UPnPContent(item, SortType.None, tracks.size,
        tracks.map { (name, ussi) -> UPnPItem(UPnPItemIdImpl.Leo(leo), LeoIdentifyBodger.trackId(ussi, product.id), name, type = UPnPItem.Type.Track) })

    private fun leoItemFlow(leo: LeoInstance, item: UPnPItem): Flow<UPnPContent> {
        val ussi = item.audioId.value.substringAfterLast('\n')
        return loading(item, when (item.audioId) {
            is AlbumId -> body { leo.browseAPI.albumDetails(ussi) }.map { a -> leoTracks(leo, item, a.tracks.map { it.name to it.ussi }) }
            is PlaylistId -> body { leo.playlistsAPI.details(ussi) }.map { p -> leoTracks(leo, item, p.tracks.map { it.name to it.favouriteUssi }) }
            is ArtistId -> AlbumsMappedFlow(body { leo.browseAPI.artistDetails(ussi) }.map { Albums(it.albums.size, it.albums) }, item, SortType.Albums, leo, product.id)
            is GenreId -> AlbumsMappedFlow(body { leo.browseAPI.albumsForDescriptor(ussi) }, item, SortType.Albums, leo, product.id)
            else -> flowOf()
        })
    }

    private fun leoDeviceFlow(id: UPnPItemIdImpl.LeoDevice, item: UPnPItem): Flow<UPnPContent> = loading(item,
        body { id.leoInstance.browserAPI.browse(id.ussi) }.map { b ->
            val children = b.contents.map {
                if (it.browsable) UPnPItem(UPnPItemIdImpl.LeoDevice(id.leoInstance, it.ussi), ListAudioIdImpl(SourceType.NAIM, it.ussi), it.name,
                    artwork = listOf(it.artwork), type = UPnPItem.Type.Directory, placeholder = R.drawable.ui_placeholder__browse_lists_folder)
                else UPnPItem(UPnPItemIdImpl.Leo(id.leoInstance), LeoIdentifyBodger.trackId(it.mediaUssi.ifEmpty { it.ussi }, product.id), it.name,
                    artwork = listOf(it.artwork), type = UPnPItem.Type.Track, placeholder = R.drawable.ui_placeholder__browse_lists_track)
            }
            UPnPContent(item, SortType.Server, (b as? Browse.Container)?.totalCount ?: children.size, children)
        })

    // UPnP media servers

    private fun serverOf(child: UPnPChild) = devicesFlow.value.firstOrNull { it.udn.split(":").last() == child.history.uuid }

    internal fun uPnPChildOfItem(item: UPnPItem) = when (val id = item.uPnPId) {
        is UPnPItemIdImpl.UPnP -> id.child
        is UPnPItemIdImpl.UPnPDevice -> id.child
        else -> null
    }

    internal fun uPnPFlow(item: UPnPItem, child: UPnPChild): Flow<UPnPContent> =
        flow { UPnPImplUPnPFlow1(item, Ref.IntRef().apply { element = -1 }, emptyList(), this@UPnPImpl, child)(this) }.flowOn(Dispatchers.IO)

    private fun browse(child: UPnPChild, start: Int, count: Int, flag: String = "BrowseDirectChildren"): UPnPList {
        val result = serverOf(child)?.findServiceById(CONTENT_DIRECTORY)?.findAction("Browse")?.invokeSync(mapOf("ObjectID" to child.id,
            "BrowseFlag" to flag, "Filter" to "*", "StartingIndex" to "$start", "RequestedCount" to "$count", "SortCriteria" to ""))
            ?: return UPnPList(emptyList(), 0)
        return UPnPList(UPnPChild.parseXml(result["Result"] ?: "", child.history).orEmpty(), result["TotalMatches"]?.toIntOrNull() ?: 0)
    }

    /** The children after the first currentChildCount, a page at a time. */
    internal fun downloadChild(child: UPnPChild, currentChildCount: Int): Flow<UPnPList> = flow {
        var start = currentChildCount
        do {
            val page = browse(child, start, PAGE)
            emit(page)
            start += page.children.size
        } while (page.children.isNotEmpty() && start < page.totalCount)
    }

    internal fun addChildren(content: UPnPContent, children: List<UPnPChild>) = content.copy(content = content.content + children.map {
        UPnPItem(UPnPItemIdImpl.UPnP(it), if (it.isContainer) ListAudioIdImpl(SourceType.UPNP, it.id) else TrackIdImpl(it.id, SourceType.UPNP),
            it.title, subtitle = it.subtitle, duration = it.duration, artwork = listOf(it.image).filter(String::isNotEmpty),
            type = if (it.isContainer) UPnPItem.Type.Directory else UPnPItem.Type.Track,
            placeholder = if (it.isContainer) R.drawable.ui_placeholder__browse_lists_folder else R.drawable.ui_placeholder__browse_lists_track)
    })

    private fun playlistTrack(child: UPnPChild) = UnitiPlaylistTrack().apply {
        text = child.title; artist = child.subtitle; album = child.album; genre = child.genre; duration = "${child.duration}"
        trackOrdinal = child.originalTrackNumber; coverImageURL = child.image; trackURI = child.uri; mime = child.mimeType
        audivoMime = UnitiPlaylistTrack.getAudivoMIMETypeForUPnPMIMEType(child.mimeType); objID = child.id; uuid = child.uuid
        state = UnitiPlaylistTrack.UnitiPlaylistTrackState.UNCHECKED
    }

    /** The item's tracks, or those of every folder below it, up to max. */
    internal suspend fun downloadAllTracks(item: UPnPItem, max: Int): List<UnitiPlaylistTrack> {
        val child = uPnPChildOfItem(item) ?: return emptyList()
        if (!child.isContainer && item.uPnPId is UPnPItemIdImpl.UPnP) return listOf(playlistTrack(child))
        val tracks = mutableListOf<UnitiPlaylistTrack>()
        val directories = mutableListOf(child)
        val finished = Ref.BooleanRef()
        while (directories.isNotEmpty() && !finished.element) {
            downloadChild(directories.removeAt(0), 0).takeWhile { list ->
                downloadAllBlock(list, finished, { page -> tracks += page.map(::playlistTrack); tracks.size < max }, directories)
            }.collect()
        }
        return tracks.take(max)
    }

    internal suspend fun playOrQueueTracks(item: UPnPItem, queue: PlayOrQueue) {
        val tracks = downloadTracks(item)
        if (tracks.isEmpty()) return
        when (queue) {
            PlayOrQueue.Play, PlayOrQueue.PlayFrom -> product.playTracks(tracks, 0)
            else -> product.queueTracks(tracks, queue == PlayOrQueue.QueueNext)
        }
    }

    internal suspend fun fetchTrack(instance: LeoInstance, identifier: String): Track? =
        runCatching { instance.browseAPI.trackDetails(identifier).body() }.getOrNull()

    internal fun trackForLeoTrack(track: Track, serverId: String) = UPnPImplTrackForLeoTrack1(track, product.dsdSupported, serverId)

    /** The ussis of the tracks an item of the product's library stands for. */
    private suspend fun trackUssis(leo: LeoInstance, item: UPnPItem): List<String> {
        val ussi = item.audioId.value.substringAfterLast('\n')
        return runCatching {
            when (item.audioId) {
                is TrackId -> listOf(ussi)
                is AlbumId -> leo.browseAPI.albumDetails(ussi).body()?.tracks?.map { it.ussi }
                is PlaylistId -> leo.playlistsAPI.details(ussi).body()?.tracks?.map { it.favouriteUssi }
                is ArtistId -> leo.browseAPI.artistDetails(ussi).body()?.albums?.flatMap { a -> leo.browseAPI.albumDetails(a.ussi).body()?.tracks.orEmpty().map { it.ussi } }
                else -> null
            }
        }.getOrNull().orEmpty()
    }

    private suspend fun fetchAll(content: List<UPnPItem>, tracks: suspend (List<Any>) -> Unit, fetch: suspend (LeoInstance, String) -> Any?) {
        val remaining = Ref.IntRef()
        val action = FetchAllTracksAction(tracks, remaining, fetch)
        content.forEach { item ->
            val leo = (item.uPnPId as? UPnPItemIdImpl.Leo)?.leoInstance ?: return@forEach
            trackUssis(leo, item).also { remaining.element += it.size }.chunked(PAGE).forEach { action(leo, it) }
        }
    }

    internal suspend fun playOrQueueTracks(list: List<UPnPItem>, queue: PlayOrQueue) {
        val serverId = product.id.value
        val shouldPlay = Ref.BooleanRef().apply { element = queue == PlayOrQueue.Play || queue == PlayOrQueue.PlayFrom }
        val next = mutableListOf<Track>()
        val batch = UPnPImplPlayOrQueueTracks5(queue, this, Ref.IntRef(), shouldPlay, Ref.ObjectRef(), next, serverId)
        fetchAll(list, { batch(it.filterIsInstance<Track>()) }, PlayOrQueueTrackFetch(this)::invoke)
        if (next.isEmpty()) return
        if (leoInstance?.inputsAPI?.queueTrack("next", null, false, false, next.map { it.toTrackDTO(serverId) })?.isSuccessful != true)
            product.queueTracks(next.map { trackForLeoTrack(it, serverId) }, true)
    }

    internal suspend fun fetchPlaylistTracks(content: List<UPnPItem>): List<FavouriteDTO> {
        val tracks = mutableListOf<FavouriteDTO>()
        val collect = CollectPlaylistTracksAction(tracks)
        fetchAll(content, { collect(it.filterIsInstance<FavouriteDTO>()) }, FetchPlaylistTrackAction()::invoke)
        return tracks
    }

    private companion object {
        const val CONTENT_DIRECTORY = "urn:upnp-org:serviceId:ContentDirectory"
        const val PAGE = 100
        const val RESTORE_TIMEOUT = 5_000L
    }
}
