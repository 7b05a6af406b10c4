/*
 * Collects favourites for one product from the Leo devices on the network, from Tidal, from Qobuz
 * and from UPnP playlists, and publishes them as merged, name-sorted lists through LiveData. Each
 * source keeps its own maps from a display Favourite to the object that source needs for later
 * actions, and each map is locked on itself while it is read or rebuilt. Refreshes start from
 * NotificationCentre events, from the audio-metadata flows wired up in observePlaylist, or from
 * forceRefresh. Each refresh rebuilds its maps and then posts a fresh snapshot of every source.
 * getFavourite, getFavourited and unfavourite resolve a FavouriteId against those maps, so they
 * only find entries once a refresh has filled them.
 */
package com.ralbenor.nstream.device.favourites

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Parcel
import android.os.Parcelable
import android.text.format.Formatter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.common.ralbenor.time.UnixTimeImpl
import com.prirador.domain.Acknowledgement
import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.TidalLogin
import com.prirador.domain.entities.UnixTime
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.BannerImageSize
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.NotificationCentre
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.browser.LeoIdentifyBodger
import com.ralbenor.browser.TidalIdentifyBodger
import com.ralbenor.leo.LeoFavourite
import com.ralbenor.leo.LeoPlaylist
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.utilities.logProductInToQobuz
import com.ralbenor.nstream.repository.WorkaroundNaimCatalogue
import com.ralbenor.tidal.TDLAlbum
import com.ralbenor.tidal.TDLArtist
import com.ralbenor.tidal.TDLModel
import com.ralbenor.tidal.TDLPlaylist
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidal.TidalAPI
import com.ralbenor.uniti.UnitiLibNotification
import com.ralbenor.uniti.UnitiPlaylist
import com.ralbenor.uniti.UnitiPlaylistTrack
import com.ralbenor.upnp.service.PlatinumLibNotification
import com.ralbenor.util.DateUtils
import java.net.MalformedURLException
import java.net.URL
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Bound to one ProductId for its lifetime, and every refresh looks the device up again through
 * DeviceManager. It is its own CoroutineScope on the main dispatcher, so the refreshes it launches
 * are not cancelled by any scope of a caller.
 */
class FavouritesImpl(private val productId: ProductId) : KoinComponent, CoroutineScope, NotificationCentre.NotificationReceiver {

    /**
     * Each of these three holders receives the full merged bundle from update(), not only its own
     * source's items. Whichever was posted last is therefore the current view of all sources.
     */
    private val leoFavourites = MutableLiveData<TemporaryBundleOfEveryThing>()
    private val tidalFavourites = MutableLiveData<TemporaryBundleOfEveryThing>()
    private val qobuzFavourites = MutableLiveData<TemporaryBundleOfEveryThing>()
    /**
     * Receives the merged, sorted playlists from every source. It is posted after any refresh that
     * touches playlists or the Qobuz login state.
     */
    private val favouritePlaylists = MutableLiveData<List<Favourite>>()

    private val audioMetadata: AudioMetadataRepository by inject()
    private val qobuzLogin: QobuzLogin by inject()
    private val tidalLogin: TidalLogin by inject()

    /**
     * Registration happens in the constructor, so notifications of these four types reach
     * onReceive for as long as NotificationCentre keeps this receiver.
     */
    init {
        NotificationCentre.instance().registerReceiver(this,
            UnitiLibNotification.PLAYLIST_HELPER_DID_CHANGE
        );
        NotificationCentre.instance().registerReceiver(this,
            UnitiLibNotification.PLAYLIST_DID_CHANGE
        );
        NotificationCentre.instance().registerReceiver(this,
            UnitiLibNotification.PLAYLIST_DID_CHECK_TRACK
        );
        NotificationCentre.instance().registerReceiver(this,
            PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED
        );
    }

    /**
     * Handles all four registered types the same way: it re-checks the device playlists that need
     * it, then refreshes the UPnP playlists.
     */
    override fun onReceive(notification: NotificationCentre.Notification) {
        if (notification.type == UnitiLibNotification.PLAYLIST_HELPER_DID_CHANGE
            || notification.type == UnitiLibNotification.PLAYLIST_DID_CHANGE
            || notification.type == UnitiLibNotification.PLAYLIST_DID_CHECK_TRACK
            || notification.type == PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED
        ) {
            // A playlist is checked only when it is loaded and has tracks, and only the state of
            // its first track decides. A first track still UNCHECKED always qualifies; a
            // SERVER_OFFLINE one qualifies only when the server device list changed, so a
            // returning server gets its playlists re-checked.
            val truePlaylistHelper = DeviceManager.getConnectionManager().truePlaylistHelper
            val loadedPlaylists = truePlaylistHelper.loadedPlaylists
            var devyceIP = ""
            for (i in loadedPlaylists!!.indices) {
                val playlist = loadedPlaylists[i]
                if (playlist.loadState == UnitiPlaylist.UnitiPlaylistLoadState.LOADED && playlist.tracks.size > 0)
                    if (playlist.tracks[0].state == UnitiPlaylistTrack.UnitiPlaylistTrackState.UNCHECKED ||
                        notification.type == PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED && playlist.tracks[0].state == UnitiPlaylistTrack.UnitiPlaylistTrackState.SERVER_OFFLINE
                    ) {
                        // The phone's Wi-Fi address is looked up at most once per notification,
                        // and only when some playlist needs checking. Formatter.formatIpAddress
                        // turns the int from WifiInfo into dotted IPv4 text. If no WifiManager is
                        // available, devyceIP keeps its initial value.
                        if (devyceIP.isEmpty()) {
                            val wm = get<Context>().applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                            if (null != wm) {
                                val wi = wm.connectionInfo
                                devyceIP = Formatter.formatIpAddress(wi.ipAddress)
                            }
                        }
                        playlist.checkPlaylist(devyceIP)
                    }
            }

            // Runs on the main dispatcher after the synchronous playlist checks above have been
            // started.
            launch {
                fetchUPnPFavourites()
            }
        }
    }

    /**
     * Re-fetches every source for this product and returns after the Leo, Leo-playlist, Qobuz and
     * UPnP updates have run. It returns early, logging an error, when DeviceManager has no device
     * for productId.
     */
    suspend fun forceRefresh() {
        val host = DeviceManager.deviceManager().getDevice(productId)
        if (host == null) {
            Timber.e("No product found for ID when trying to refresh")
            return
        }

        audioMetadata.forceRefreshFavourites()
        // coroutineScope returns only after its async child completes, so the four steps run one
        // after another in this order. The Qobuz step may log in before it fetches.
        val job = coroutineScope {
            async {
                updatesThatRelyOnFavouritesNotifications(productId)
                updatesThatRelyOnPlaylistNotifications(productId)
                updateQobuz(qobuzLogin.hasCredentials)
                fetchUPnPFavourites()
            }
        }
        job.await()
    }

    // Merges the favourites posted by every source into a single stream
    val observeFavourites: LiveData<TemporaryBundleOfEveryThing> = {
        val result = MediatorLiveData<TemporaryBundleOfEveryThing>()
        result.addSource(leoFavourites) { result.value = it }
        result.addSource(tidalFavourites) { result.value = it }
        result.addSource(qobuzFavourites) { result.value = it }
        result
    }()

    /**
     * Each call builds a new mediator, and its sources are only observed while the returned
     * LiveData has an active observer. Values from the four metadata flows are ignored: they only
     * trigger a Qobuz refresh, whose posted favouritePlaylists value is then forwarded.
     */
    fun observePlaylist(): LiveData<List<Favourite>> {
        val result = MediatorLiveData<List<Favourite>>()
        result.addSource(favouritePlaylists) { result.value = it }
        // updatePlaylists(QOBUZ) below routes to the same updateBySource(QOBUZ) call. A favourite
        // toggle and any playlist change therefore both re-fetch all Qobuz favourites and
        // playlists.
        result.addSource(audioMetadata.favouriteStateUpdated().asLiveData()) { launch { updateBySource(SourceType.QOBUZ) } }
        result.addSource(audioMetadata.observePlaylistCreated().asLiveData()) { launch { updatePlaylists(SourceType.QOBUZ) } }
        result.addSource(audioMetadata.playlistUpdated().asLiveData()) { launch { updatePlaylists(SourceType.QOBUZ) } }
        result.addSource(audioMetadata.playlistDeleted().asLiveData()) { launch { updatePlaylists(SourceType.QOBUZ) } }
        return result
    }

    // region Handling updates from notifications
    private suspend fun updatePlaylists(source: SourceType) {
        // Routes a playlist change to the refresh that rebuilds that source. The NAIM source
        // rebuilds device playlists, not device favourites.
        when (source) {
            SourceType.QOBUZ -> updateBySource(source)
            SourceType.TIDAL -> updateBySource(source)
            SourceType.NAIM -> updatesThatRelyOnPlaylistNotifications(productId)
            SourceType.UPNP -> fetchUPnPFavourites()
            else -> {
                // Ignore
            }
        }
    }


    /**
     * Rebuilds the Leo favourites on every call. Tidal is refreshed only when the host supports it
     * and TidalAPI already holds credentials. Nothing happens when productId has no device.
     */
    fun updatesThatRelyOnFavouritesNotifications(productId: ProductId) {
        val host = DeviceManager.deviceManager().getDevice(productId)
        if (host != null) {
            updateLeo(host)
            if (host.hasTidalSupport() && TidalAPI.hasLoginCredentials()) {
                updateTidal()
            }
        }
    }

    /**
     * Rebuilds only the device playlists; favourites from devices are left as they are.
     */
    fun updatesThatRelyOnPlaylistNotifications(productId: ProductId) {
        val host = DeviceManager.deviceManager().getDevice(productId)
        if (host != null) {
            updateLeoPlaylists(host)
        }
    }

    /**
     * Fire-and-forget form of the UPnP refresh for callers that are not coroutines.
     */
    fun updatesThatRelyOnUPnPNotifications() {
        launch {
            fetchUPnPFavourites()
        }
    }

    /**
     * Each branch looks the host up again and checks support and credentials before touching the
     * network. A source that fails the checks is left unchanged, unlike updateQobuz, which clears
     * the Qobuz maps in that case.
     */
    private suspend fun updateBySource(source: SourceType) {
        when (source) {
            SourceType.QOBUZ -> {
                val host = DeviceManager.deviceManager().getDevice(productId)
                if (host != null && host.hasQobuzSupport() && qobuzLogin.hasCredentials) {
                    fetchQobuzFavourites()
                }
            }
            SourceType.TIDAL -> {
                val host = DeviceManager.deviceManager().getDevice(productId)
                if (host != null && host.hasTidalSupport() && TidalAPI.hasLoginCredentials()) {
                    updateTidal()
                }
            }
            SourceType.NAIM -> {
                val host = DeviceManager.deviceManager().getDevice(productId)
                if (host != null) {
                    updateLeo(host)
                }
            }
            SourceType.UPNP -> fetchUPnPFavourites()
            else -> {
                // Ignore
            }
        }
    }

    /**
     * Rebuilds the favourites of every eligible Leo device into the shared maps, then posts the
     * merged bundle.
     */
    private fun updateLeo(host: Device) {
        // Clearing first means favourites of devices that are no longer discovered disappear, at
        // the cost of a short empty state between the clear and the merge.
        clearLeoFavourites()

        leoUpdate(host) { leo ->
            synchronized(favouriteLeoAlbums) { favouriteLeoAlbums.putAll(leoFavouriteToFavourite(leo.favouriteAlbums, leo)) }
            synchronized(favouriteLeoArtists) { favouriteLeoArtists.putAll(leoFavouriteToFavourite(leo.favouriteArtists, leo)) }
            synchronized(favouriteLeoTracks) { favouriteLeoTracks.putAll(leoFavouriteToFavourite(leo.favouriteTracks, leo)) }

            // Albums, artists and tracks are merged from every eligible device. Radio, FM and DAB
            // stations come only from the host itself.
            if (host == leo) {
                synchronized(favouriteLeoRadioStations) { favouriteLeoRadioStations.putAll(leoFavouriteToFavourite(leo.favouriteRadioStations, leo)) }
                synchronized(favouriteLeoFMStations) { favouriteLeoFMStations.putAll(leoFavouriteToFavourite(leo.favouriteFMStations, leo)) }
                synchronized(favouriteLeoDABStations) { favouriteLeoDABStations.putAll(leoFavouriteToFavourite(leo.favouriteDABStations, leo)) }
            }
        }

        // postValue is used because callers may not be on the main thread. Several quick posts can
        // collapse into the last one.
        leoFavourites.postValue(update())
    }

    /**
     * Rebuilds the device playlists from every eligible Leo device and posts the merged playlists
     * of all sources. The favouriteLeoPlaylists lock is held across the whole rebuild, so
     * getPlaylists never reads a half-filled map.
     */
    private fun updateLeoPlaylists(host: Device) {
        synchronized(playlistToDeviceUdn) {
            playlistToDeviceUdn.clear()
        }
        synchronized(favouriteLeoPlaylists) {
            favouriteLeoPlaylists.clear()

            leoUpdate(host) { leo -> favouriteLeoPlaylists.putAll(leoPlaylistToFavourite(leo.leoPlaylists, leo)) }
        }

        favouritePlaylists.postValue(getPlaylists())
    }

    /**
     * Calls the action once per eligible Leo device, in the order returned by
     * potentialFavouriteSources.
     */
    private fun leoUpdate(host: Device, actionPerLeo: (Leo) -> Unit) {
        for (device in potentialFavouriteSources(host)) {
            // The host always qualifies. Other Leo devices qualify only when the host is not a Leo
            // acting as a server. Example: with a Leo server host and two discovered Leos, only
            // the host is visited.
            if (device is Leo && (host == device || !(host is Leo && host.isServer))) {
                actionPerLeo(device)
            }
        }
    }

    /**
     * Returns the devices whose favourites may be merged. The result is a new list each time, so
     * callers may iterate it while discovery changes.
     */
    private fun potentialFavouriteSources(host: Device): MutableList<Device> {
        // A host with exactly this model number is treated as its own only source, and discovered
        // devices are ignored.
        return if (host.modelNumber == "20-004-0039") {
            arrayListOf(host)
        } else {
            val platinum = DeviceManager.deviceManager()
            val devices: java.util.ArrayList<Device> = ArrayList(platinum.discoveredDevices)
            // Keeps the host in the list even when it is not among the discovered devices, so its
            // own favourites are always considered.
            if (!devices.contains(host)) {
                devices.add(host)
            }
            devices
        }
    }

    /**
     * Empties every map that updateLeo refills, including the favourite-to-device index, each
     * under its own lock.
     */
    private fun clearLeoFavourites() {
        synchronized(favouriteToDeviceUdn) { favouriteToDeviceUdn.clear() }
        synchronized(favouriteLeoAlbums) { favouriteLeoAlbums.clear() }
        synchronized(favouriteLeoTracks) { favouriteLeoTracks.clear() }
        synchronized(favouriteLeoArtists) { favouriteLeoArtists.clear() }

        synchronized(favouriteLeoRadioStations) { favouriteLeoRadioStations.clear() }
        synchronized(favouriteLeoFMStations) { favouriteLeoFMStations.clear() }
        synchronized(favouriteLeoDABStations) { favouriteLeoDABStations.clear() }
    }

    /**
     * Posts both snapshots only after the Tidal login call reports back. They are built from the
     * current contents of the Tidal maps.
     */
    private fun updateTidal() {
        TidalAPI.instance().login {
            tidalFavourites.postValue(update())
            favouritePlaylists.postValue(getPlaylists())
        }
    }

    /**
     * Logs the product in to Qobuz and fetches its favourites. If the host lacks Qobuz support or
     * credentials are missing, it clears all Qobuz maps and posts the reduced lists instead.
     */
    private suspend fun updateQobuz(hasCredentials: Boolean) {
        val host = DeviceManager.deviceManager().getDevice(productId) ?: return

        // Resetting the flag here also releases any login marked as running, so a later call with
        // credentials can start a fresh login.
        if (!host.hasQobuzSupport() || !hasCredentials) {
            isLoggingIntoQobuzIn.set(false)

            synchronized(qobuzTracks) { qobuzTracks.clear() }
            synchronized(qobuzAlbums) { qobuzAlbums.clear() }
            synchronized(qobuzArtists) { qobuzArtists.clear() }
            synchronized(qobuzPlaylists) { qobuzPlaylists.clear() }

            qobuzFavourites.postValue(update())
            favouritePlaylists.postValue(getPlaylists())
            return
        }

        // Only one Qobuz login runs at a time. The flag is cleared once the attempt finishes,
        // whether it succeeds or fails, so later calls log in and fetch again.
        if (!isLoggingIntoQobuzIn.compareAndSet(false, true)) return

        try {
            // Passes the Leo product of the host to the shared login helper. On failure it only
            // logs the message, so the existing Qobuz maps stay as they were.
            val product = (host as Leo).leoProduct
            when (val result = logProductInToQobuz(product, qobuzLogin)) {
                is Acknowledgement.Success -> fetchQobuzFavourites()
                is Acknowledgement.Failure -> {
                    Timber.w("Failed to log in to Product. ${result.message}")
                }
            }
        } finally {
            isLoggingIntoQobuzIn.set(false)
        }
    }

    /**
     * Fetches all four Qobuz categories and replaces each map only when its request succeeds. A
     * failed request keeps that category's previous contents, and the snapshots are posted either
     * way.
     */
    private suspend fun fetchQobuzFavourites() {
        val job = coroutineScope {
            async {
                // Each map is replaced with a new instance rather than changed in place. Readers
                // that captured the old map keep a consistent copy.
                audioMetadata.getFavouriteTracks().success?.let { tracks ->
                    qobuzTracks = tracks.associateTo(mutableMapOf()) { toFavourite(it) to it.id }
                }
                audioMetadata.getFavouriteAlbums().success?.let { albums ->
                    qobuzAlbums = albums.associateTo(mutableMapOf()) { toFavourite(it) to it.id }
                }
                audioMetadata.getFavouriteArtists().success?.let { artists ->
                    qobuzArtists = artists.associateTo(mutableMapOf()) { toFavourite(it) to it.id }
                }
                // Playlists are requested with a limit of 500 entries, so at most 500 Qobuz
                // playlists are listed.
                audioMetadata.getFavouritePlaylists(500, SourceType.QOBUZ).success?.let { playlists ->
                    qobuzPlaylists = playlists.associateTo(mutableMapOf()) { toFavourite(it) to it.id }
                }
            }
        }
        job.await()

        // Both snapshots are posted after all four requests have finished.
        qobuzFavourites.postValue(update())

        favouritePlaylists.postValue(getPlaylists())
    }

    /**
     * Refreshes UPnP playlists through the metadata repository and posts the merged playlists.
     */
    private suspend fun fetchUPnPFavourites() {
        val host = DeviceManager.deviceManager().getDevice(productId) ?: return
        // A Leo acting as a server shows no UPnP playlists here. The map is cleared and nothing is
        // posted, so observers keep the last posted list until another refresh posts.
        if (host is Leo && host.isServer) {
            synchronized(upnpPlaylists) { upnpPlaylists.clear() }
            return
        }

        // Uses the same 500-entry limit as the Qobuz playlist request.
        val result = audioMetadata.getFavouritePlaylists(500, SourceType.UPNP)
        val success = result.success
        // On failure the previous UPnP entries are kept. On success the map is cleared and
        // refilled under one lock, so readers never see a partial list.
        if (success != null) {
            synchronized(upnpPlaylists) {
                upnpPlaylists.clear()
                for (entry in success)
                    upnpPlaylists[toFavourite(entry)] = entry.id
            }
        }

        // Posted even when the request failed, so observers still get a snapshot of the other
        // sources.
        favouritePlaylists.postValue(getPlaylists())
    }
    // endregion

    // region Processing results from requests

    private fun update() = TemporaryBundleOfEveryThing(
        getTracks(),
        getAlbums(),
        getArtists(),
        getRadioStations(),
        getFmStations(),
        getDabStations(),
    )

    /**
     * The three station getters read only device maps, since stations come only from the host Leo.
     */
    private fun getRadioStations(): MutableList<Favourite> {
        val stations = ArrayList(favouriteLeoRadioStations.keys)
        sort(stations)
        return stations
    }

    private fun getFmStations(): MutableList<Favourite> {
        val stations = ArrayList(favouriteLeoFMStations.keys)
        sort(stations)
        return stations
    }

    private fun getDabStations(): MutableList<Favourite> {
        val stations = ArrayList(favouriteLeoDABStations.keys)
        sort(stations)
        return stations
    }

    /**
     * Concatenates device, Tidal and Qobuz tracks, locking each map only while copying its keys,
     * then sorts by name.
     */
    private fun getTracks(): MutableList<Favourite> {
        val result = ArrayList<Favourite>()
        synchronized(favouriteLeoTracks) { result.addAll(favouriteLeoTracks.keys) }
        synchronized(tidalTracks) { result.addAll(tidalTracks.keys) }
        synchronized(qobuzTracks) { result.addAll(qobuzTracks.keys) }
        sort(result)
        return result
    }

    private fun getAlbums(): MutableList<Favourite> {
        val result = ArrayList<Favourite>()
        synchronized(favouriteLeoAlbums) { result.addAll(favouriteLeoAlbums.keys) }
        synchronized(tidalAlbums) { result.addAll(tidalAlbums.keys) }
        synchronized(qobuzAlbums) { result.addAll(qobuzAlbums.keys) }

        sort(result)
        return result
    }

    private fun getArtists(): MutableList<Favourite> {
        val result = ArrayList<Favourite>()
        synchronized(favouriteLeoArtists) { result.addAll(favouriteLeoArtists.keys) }
        synchronized(tidalArtists) { result.addAll(tidalArtists.keys) }
        synchronized(qobuzArtists) { result.addAll(qobuzArtists.keys) }
        sort(result)
        return result
    }

    /**
     * Same merge as getTracks across four sources, UPnP included. Only the keys are copied, so the
     * result can be sorted and posted freely.
     */
    private fun getPlaylists(): MutableList<Favourite> {
        val result = ArrayList<Favourite>()
        synchronized(favouriteLeoPlaylists) { result.addAll(favouriteLeoPlaylists.keys) }
        synchronized(tidalPlaylists) { result.addAll(tidalPlaylists.keys) }
        synchronized(qobuzPlaylists) { result.addAll(qobuzPlaylists.keys) }
        synchronized(upnpPlaylists) { result.addAll(upnpPlaylists.keys) }
        sort(result)
        return result
    }
    // endregion

    // region NdFavourite processing
    private fun leoFavouriteToFavourite(
        leoFavourites: List<LeoFavourite>,
        host: Device,
    ): MutableMap<Favourite, LeoFavourite> {
        // Converts one device's favourite list into display Favourites keyed to their originals,
        // and records which device owns each id.
        val t = mutableMapOf<Favourite, LeoFavourite>()

        for (ndFavourite in leoFavourites) {
            // Entries that match none of the six known kinds are skipped entirely.
            val type = getLeoFavouriteMediaType(ndFavourite) ?: continue

            // A missing or malformed artwork URL leaves uri null, and the null value decides
            // between a single image and the artist fallback below.
            var uri: URL? = null
            try {
                uri = URL(ndFavourite.artworkUrl)
            } catch (_: MalformedURLException) {
            }

            // Artists without artwork are shown with the artwork of their favourite albums
            val image: CompositionalImage =
                if (uri == null && type == MediaType.Artist)
                    // The lambda reads the Leo album favourites when the image is resolved, not
                    // when it is built. It therefore sees every album merged in by then.
                    CompositionalImage.Multiple {
                        synchronized(favouriteLeoAlbums) { favouriteLeoAlbums.values.toList() }
                            .filter { album -> album.artist == ndFavourite.name }
                            .mapNotNull { album ->
                                try {
                                    URL(album.artworkUrl)
                                } catch (_: MalformedURLException) {
                                    null
                                }
                            }
                    }
                else
                    CompositionalImage.Single { uri }

            // FM entries without a usable name fall back to the frequency divided by 1000 with two
            // decimals, or to an empty string when the frequency is 0. Example: frequency 97500
            // gives "97.50 MHz".
            val name = when (type) {
                MediaType.Fm -> if (!ndFavourite.name.isNullOrBlank()) ndFavourite.name else if (0L != ndFavourite.frequency) String.format(Locale.US, "%.2f MHz", ndFavourite.frequency.toFloat() / 1000) else ""
                else -> ndFavourite.name
            }

            // Tracks and albums prefer the artist and fall back to the description. Example: a
            // track with a blank artist and description "Live" gets "Live".
            val description = when (type) {
                MediaType.Playlist -> ""
                MediaType.Track, MediaType.Album -> if (!ndFavourite.artist.isNullOrBlank()) ndFavourite.artist else if (!ndFavourite.description.isNullOrBlank()) ndFavourite.description else ""
                MediaType.IRadio, MediaType.Fm, MediaType.Dab -> ndFavourite.description ?: ""
                MediaType.Artist -> ""
                MediaType.Spotify -> ""
            }

            // Timestamps are in milliseconds and UnixTimeImpl takes seconds, so the value is
            // divided by 1000. Example: 1700000000123 becomes 1700000000.
            val unixTime: UnixTime = UnixTimeImpl((ndFavourite.timeStamp?.time ?: name.hashCode().toLong()) / 1000);

            val favourite = FavouriteImpl(FavoriteIdImpl(ndFavourite.ussi), name ?: "", description, image, unixTime, SourceType.NAIM, type, ndFavourite.isAvailable,false);

            t[favourite] = ndFavourite

            // This index is what lets getFavourited find the Leo product that owns a favourite
            // later.
            favouriteToDeviceUdn[favourite.id] = host.id
        }

        return t
    }

    private fun getLeoFavouriteMediaType(ndFavourite: LeoFavourite): MediaType? {
        return when {
            ndFavourite.isTrack -> MediaType.Track
            ndFavourite.isAlbum -> MediaType.Album
            ndFavourite.isArtist -> MediaType.Artist
            ndFavourite.isRadio -> MediaType.IRadio
            ndFavourite.isFm -> MediaType.Fm
            ndFavourite.isDab -> MediaType.Dab
            else -> null
        }
    }

    /**
     * Converts one device's playlists into display Favourites and records the owning device in
     * playlistToDeviceUdn, the playlist counterpart of favouriteToDeviceUdn.
     */
    private fun leoPlaylistToFavourite(
        leoPlaylists: List<LeoPlaylist>,
        host: Device,
    ): MutableMap<Favourite, LeoPlaylist> {
        val playlists = mutableMapOf<Favourite, LeoPlaylist>()

        for (ndSource in leoPlaylists) {
            var uri: URL? = null
            try {
                if (null != ndSource.artworkUrl)
                    uri = URL(ndSource.artworkUrl)
            } catch (_: MalformedURLException) {
            }

            // A playlist with no parsable artwork URL gets a composite image set from the
            // catalogue helper instead of a single image.
            val image =
                if (null != uri)
                    CompositionalImage.Single { uri }
                else
                    CompositionalImage.Multiple(WorkaroundNaimCatalogue.getPlaylistImageSet(ndSource))

            // A missing update time becomes 0 seconds; otherwise milliseconds are divided by 1000
            // into seconds.
            val updatedTime = UnixTimeImpl((ndSource.updated?.time ?: 0L) / 1000)

            // Device playlists are always marked available, and the id is built from the playlist
            // ussi.
            val playlist = FavouriteImpl(FavoriteIdImpl(ndSource.ussi), ndSource.name ?: "", "", image, updatedTime, SourceType.NAIM, MediaType.Playlist,true,false)
            playlists[playlist] = ndSource

            playlistToDeviceUdn[playlist.id] = host.id
        }


        return playlists
    }

    // endregion

    // region Tidal favourites getters
    internal fun tidalTracksToFavourites(tidalTracks: List<TDLTrack>): MutableMap<Favourite, TDLTrack> {
        val result = mutableMapOf<Favourite, TDLTrack>()
        for (track in tidalTracks) {
            var uri: URL? = null
            try {
                uri = URL(track.coverImageURL)
            } catch (_: MalformedURLException) {
            }

            val image = CompositionalImage.Single { uri }
            val unixTime: UnixTime = UnixTimeImpl((DateUtils.timeFromTimestamp(track.created, DateUtils.Format.W3C)) / 1000);

            // The description prefers the artist string, then the album string, then an empty
            // string. Availability follows allowStreaming on the track.
            val favourite = FavouriteImpl(FavoriteIdImpl(track.modelId), track.name ?: "", track.artistString ?: track.albumString ?: "", image, unixTime, SourceType.TIDAL, MediaType.Track,track.allowStreaming(), false)

            result[favourite] = track
        }

        return result
    }

    internal fun tidalAlbumsToFavourites(tidalAlbums: List<TDLAlbum>): MutableMap<Favourite, TDLAlbum> {
        val result = mutableMapOf<Favourite, TDLAlbum>()
        for (album in tidalAlbums) {
            var uri: URL? = null
            try {
                uri = URL(album.imageURL());
            } catch (_: MalformedURLException) {
            }

            val image = CompositionalImage.Single { uri }
            val unixTime: UnixTime = UnixTimeImpl((DateUtils.timeFromTimestamp(album.created, DateUtils.Format.W3C)) / 1000);

            val favourite = FavouriteImpl(FavoriteIdImpl(album.modelId), album.name ?: "", album.artist?.name ?: "", image, unixTime, SourceType.TIDAL, MediaType.Album,album.allowStreaming(), false)

            result[favourite] = album
        }

        return result
    }

    /**
     * Artists and playlists are always marked available and have an empty description.
     */
    internal fun tidalArtistsToFavourites(tidalArtists: List<TDLArtist>): MutableMap<Favourite, TDLArtist> {
        val result = mutableMapOf<Favourite, TDLArtist>()
        for (artist in tidalArtists) {
            var uri: URL? = null
            try {
                uri = URL(artist.imageURL());
            } catch (_: MalformedURLException) {
            }

            val image = CompositionalImage.Single { uri }
            // Wrapping the parsed milliseconds in Date and reading .time back yields the same
            // number, so this equals the direct division used elsewhere.
            val unixTime: UnixTime = UnixTimeImpl(Date(DateUtils.timeFromTimestamp(artist.created, DateUtils.Format.W3C)).time / 1000);

            val favourite = FavouriteImpl(FavoriteIdImpl(artist.modelId), artist.name ?: "", "", image, unixTime, SourceType.TIDAL, MediaType.Artist, true, false)

            result[favourite] = artist
        }

        return result
    }

    internal fun tidalPlaylistsToFavourites(tidalPlaylists: List<TDLPlaylist>): MutableMap<Favourite, TDLPlaylist> {
        val result = mutableMapOf<Favourite, TDLPlaylist>()
        for (playlist in tidalPlaylists) {
            var uri: URL? = null
            try {
                uri = URL(playlist.imageURL());
            } catch (_: MalformedURLException) {
            }

            val image = CompositionalImage.Single { uri }
            // Playlists use their last-updated time rather than a creation time.
            val unixTime: UnixTime = UnixTimeImpl((DateUtils.timeFromTimestamp(playlist.lastUpdated(), DateUtils.Format.W3C)) / 1000);

            val favourite = FavouriteImpl(FavoriteIdImpl(playlist.modelId), playlist.name ?: "", "", image, unixTime, SourceType.TIDAL, MediaType.Playlist, true, false)

            result[favourite] = playlist
        }

        return result
    }
    // endregion

    // region Qobuz favourites getters
    private fun toFavourite(track: FavouriteTrack): Favourite =
        FavouriteImpl(
            FavoriteIdImpl(track.id.value),
            track.name,
            track.album.name,
            CompositionalImage.Single(track.album.images),
            track.favouritedAt,
            SourceType.QOBUZ,
            MediaType.Track,
            true,
            track.hiresStreamable,
        )
    private fun toFavourite(album: FavouriteAlbum): Favourite =
        FavouriteImpl(FavoriteIdImpl(album.id.value), album.name, album.artist.name,
            CompositionalImage.Single(album.images), album.favouritedAt, SourceType.QOBUZ, MediaType.Album, true, album.hiresStreamable)

    private fun toFavourite(artist: FavouriteArtist): Favourite =
        FavouriteImpl(FavoriteIdImpl(artist.id.value), artist.name, "",
            artist.images, artist.favouritedAt, SourceType.QOBUZ, MediaType.Artist, true, false)

    /**
     * Used for both Qobuz and UPnP playlists; the source type is taken from the summary itself.
     */
    private fun toFavourite(summary: PlaylistSummary): Favourite {
        // A large banner, when present, becomes the single image. Otherwise the summary's own
        // image set is used.
        val bestBanner = summary.banners.bannerForSize(BannerImageSize.LARGE)
        val thumbnails = when (bestBanner) {
            null -> summary.images
            else -> CompositionalImage.Single { bestBanner }
        }

        return FavouriteImpl(
            FavoriteIdImpl(summary.id.value),
            summary.title,
            summary.owner,
            thumbnails,
            summary.modifiedAt,
            summary.source,
            MediaType.Playlist,
            true,
            false,
        )
    }
    // endregion

    suspend fun unfavourite(favouriteId: FavouriteId) {

        // Leo favourites
        getFavourited(favouriteId, favouriteLeoAlbums)?.setFavourite(false)
        // Each source removes a favourite its own way: device entries are flagged not favourite,
        // Tidal entries are deleted through their model, and Qobuz entries are toggled through the
        // metadata repository. An id that matches no map triggers no call for that source.
        getFavourited(favouriteId, favouriteLeoArtists)?.setFavourite(false)
        getFavourited(favouriteId, favouriteLeoTracks)?.setFavourite(false)

        getFavourited(favouriteId, favouriteLeoRadioStations)?.setFavourite(false)
        getFavourited(favouriteId, favouriteLeoFMStations)?.setFavourite(false)
        getFavourited(favouriteId, favouriteLeoDABStations)?.setFavourite(false)


        // Tidal favourites
        getFavourited(favouriteId, tidalTracks)?.let { delFavourite(it) }
        getFavourited(favouriteId, tidalAlbums)?.let { delFavourite(it) }
        getFavourited(favouriteId, tidalArtists)?.let { delFavourite(it) }

        if (favouriteId.value.contains("/tidal/tracks/")) {

            val trackID = tidalTracks.keys.find { favouriteId.value.endsWith(it.id.value) }
            trackID?.let { tidalTracks[it]?.let { track -> delFavourite(track) } }

        } else if (favouriteId.value.contains("/tidal/albums/")) {

            val albumID = tidalAlbums.keys.find { favouriteId.value.endsWith(it.id.value) }
            albumID?.let { tidalAlbums[it]?.let { album -> delFavourite(album) } }

        } else if (favouriteId.value.contains("/tidal/artists/")) {

            val artistID = tidalArtists.keys.find { favouriteId.value.endsWith(it.id.value) }
            artistID?.let { tidalArtists[it]?.let { artist -> delFavourite(artist) } }

        } else if (favouriteId.value.contains("/tidal/playlists/")) {
            TODO()
        }



        // Qobuz favourites
        getFavourited(favouriteId, qobuzAlbums)?.let { audioMetadata.toggleFavourite(it) }
        // Each of these three lookups toggles only when the id matches a key in that map.
        getFavourited(favouriteId, qobuzTracks)?.let { audioMetadata.toggleFavourite(it) }
        getFavourited(favouriteId, qobuzArtists)?.let { audioMetadata.toggleFavourite(it) }

        if (favouriteId.value.contains("/qobuz/tracks/")) {

            val trackID = qobuzTracks.keys.find { favouriteId.value.endsWith(it.id.value) }
            trackID?.let { qobuzTracks[it]?.let { track -> audioMetadata.toggleFavourite(track) } }

        } else if (favouriteId.value.contains("/qobuz/albums/")) {

            val albumID = qobuzAlbums.keys.find { favouriteId.value.endsWith(it.id.value) }
            albumID?.let { qobuzAlbums[it]?.let { album -> audioMetadata.toggleFavourite(album) } }

        } else if (favouriteId.value.contains("/qobuz/artists/")) {

            val artistID = qobuzArtists.keys.find { favouriteId.value.endsWith(it.id.value) }
            artistID?.let { qobuzArtists[it]?.let { artist -> audioMetadata.toggleFavourite(artist) } }

        } else if (favouriteId.value.contains("/qobuz/playlists/")) {
            TODO()
        }

        Timber.e("Favourite not found for ${favouriteId}")
    }

    /**
     * Searches the maps in this fixed order and returns the first Favourite whose id equals the
     * given one. Null means no source holds it.
     */
    fun getFavourite(favouriteId: FavouriteId): Favourite? =
        getFavourite(favouriteId, favouriteLeoAlbums)
            ?: getFavourite(favouriteId, favouriteLeoArtists)
            ?: getFavourite(favouriteId, favouriteLeoTracks)
            ?: getFavourite(favouriteId, favouriteLeoRadioStations)
            ?: getFavourite(favouriteId, favouriteLeoFMStations)
            ?: getFavourite(favouriteId, favouriteLeoDABStations)
            ?: getFavourite(favouriteId, favouriteLeoPlaylists)
            ?: getFavourite(favouriteId, upnpPlaylists)
            ?: getFavourite(favouriteId, tidalAlbums)
            ?: getFavourite(favouriteId, tidalTracks)
            ?: getFavourite(favouriteId, tidalArtists)
            ?: getFavourite(favouriteId, tidalPlaylists)
            ?: getFavourite(favouriteId, qobuzAlbums)
            ?: getFavourite(favouriteId, qobuzTracks)
            ?: getFavourite(favouriteId, qobuzArtists)
            ?: getFavourite(favouriteId, qobuzPlaylists)

    /**
     * Turns a FavouriteId into the identifier the player needs, trying device favourites, device
     * playlists, UPnP, Tidal and then Qobuz in order. Device entries need the owning device still
     * to be known to DeviceManager; otherwise the search moves on to the next map.
     */
    fun getFavourited(favouriteId: FavouriteId): Favourited? {
        // Leo favourites
        getFavourited(favouriteId, favouriteLeoAlbums)?.let { favourited -> favouriteToDeviceUdn[favouriteId]?.let { host -> DeviceManager.deviceManager().getDevice(host)?.let { device ->
            return Favourited.Album(LeoIdentifyBodger.albumId(favourited.favouriteUssi, (device as Leo).leoProduct))
        } } }

        // Each device branch builds its id from the favourite ussi and the owning device's Leo
        // product. The owner is found through favouriteToDeviceUdn, or playlistToDeviceUdn for
        // playlists.
        getFavourited(favouriteId, favouriteLeoArtists)?.let { favourited -> favouriteToDeviceUdn[favouriteId]?.let { host -> DeviceManager.deviceManager().getDevice(host)?.let { device  ->
            return Favourited.Artist(LeoIdentifyBodger.artistId(favourited.favouriteUssi, (device as Leo).leoProduct))
        } } }

        getFavourited(favouriteId, favouriteLeoTracks)?.let { favourited -> favouriteToDeviceUdn[favouriteId]?.let { host -> DeviceManager.deviceManager().getDevice(host)?.let { device  ->
            return Favourited.Track(LeoIdentifyBodger.trackId(favourited.favouriteUssi, (device as Leo).leoProduct))
        } } }


        getFavourited(favouriteId, favouriteLeoRadioStations)?.let { favourited -> favouriteToDeviceUdn[favouriteId]?.let { host -> DeviceManager.deviceManager().getDevice(host)?.let { device  ->
            return Favourited.IRadio(LeoIdentifyBodger.iRadioId(favourited.ussi, (device as Leo).leoProduct))
        } } }
        getFavourited(favouriteId, favouriteLeoFMStations)?.let { favourited -> favouriteToDeviceUdn[favouriteId]?.let { host -> DeviceManager.deviceManager().getDevice(host)?.let { device  ->
            return Favourited.FmRadio(LeoIdentifyBodger.fmRadioId(favourited.favouriteUssi, (device as Leo).leoProduct))
        } } }
        getFavourited(favouriteId, favouriteLeoDABStations)?.let { favourited -> favouriteToDeviceUdn[favouriteId]?.let { host -> DeviceManager.deviceManager().getDevice(host)?.let { device  ->
            return Favourited.DabRadio(LeoIdentifyBodger.dabRadioId(favourited.favouriteUssi,(device as Leo).leoProduct))
        } } }

        // Playlists
        getFavourited(favouriteId, favouriteLeoPlaylists)?.let { playlist -> playlistToDeviceUdn[favouriteId]?.let { host -> DeviceManager.deviceManager().getDevice(host)?.let { device  ->
            return Favourited.Playlist(LeoIdentifyBodger.playlistId(playlist.ussi, (device as Leo).leoProduct))
        } } }

        // UPnP playlists already store a PlaylistId, so it is returned as it is.
        getFavourited(favouriteId, upnpPlaylists)?.let { playlist ->
           return Favourited.Playlist(playlist)
        }

        // Tidal favourites
        getFavourited(favouriteId, tidalTracks)?.let { tidalTrack ->
            return Favourited.Track(TidalIdentifyBodger.trackId(tidalTrack.modelId))
        }

        getFavourited(favouriteId, tidalAlbums)?.let { tidalAlbum ->
            return Favourited.Album(TidalIdentifyBodger.albumId(tidalAlbum.modelId))
        }

        getFavourited(favouriteId, tidalArtists)?.let { tidalArtist ->
            return Favourited.Artist(TidalIdentifyBodger.artistId(tidalArtist.modelId))
        }

        getFavourited(favouriteId, tidalPlaylists)?.let { tidalPlaylist ->
            return Favourited.Playlist(TidalIdentifyBodger.playlistId(tidalPlaylist.modelId))
        }

        // Fallback for ids that carry a Tidal path: it matches a stored Favourite whose id is a
        // suffix of the given value. Each branch returns null when nothing matches, so such ids
        // never reach the Qobuz lookups.
        if (favouriteId.value.contains("/tidal/tracks/")) {
            val trackID = tidalTracks.keys.find { favouriteId.value.endsWith(it.id.value) }
            trackID?.let { id -> tidalTracks[id]?.let { track ->
                return Favourited.Track(TidalIdentifyBodger.trackId(track.modelId))
            } }
            return null

        } else if (favouriteId.value.contains("/tidal/albums/")) {

            val albumID = tidalAlbums.keys.find { favouriteId.value.endsWith(it.id.value) }
            albumID?.let { id -> tidalAlbums[id]?.let { album ->
                return Favourited.Album(TidalIdentifyBodger.albumId(album.modelId))
            } }
            return null

        } else if (favouriteId.value.contains("/tidal/artists/")) {

            val artistID = tidalArtists.keys.find { favouriteId.value.endsWith(it.id.value) }
            artistID?.let { id -> tidalArtists[id]?.let { artist ->
                return Favourited.Artist(TidalIdentifyBodger.artistId(artist.modelId))
            } }
            return null

        } else if (favouriteId.value.contains("/tidal/playlists/")) {

            val playlistID = tidalPlaylists.keys.find { favouriteId.value.endsWith(it.id.value) }
            playlistID?.let { id -> tidalPlaylists[id]?.let { playlist ->
                return Favourited.Playlist(TidalIdentifyBodger.playlistId(playlist.modelId))
            } }
            return null

        }

        // Qobuz favourites
        getFavourited(favouriteId, qobuzAlbums)?.let { return Favourited.Album(it) }
        getFavourited(favouriteId, qobuzTracks)?.let { return Favourited.Track(it) }
        getFavourited(favouriteId, qobuzArtists)?.let { return Favourited.Artist(it) }

        // The key was just found in qobuzPlaylists, so indexing the map with it returns the stored
        // PlaylistId.
        getFavourite(favouriteId, qobuzPlaylists)?.let  { return Favourited.Playlist(qobuzPlaylists[it]!!) }

        // Same suffix-matching fallback as the Tidal block, for ids that carry Qobuz paths.
        if (favouriteId.value.contains("/qobuz/tracks/")) {

            val trackID = qobuzTracks.keys.find { favouriteId.value.endsWith(it.id.value) }
            trackID?.let { id -> qobuzTracks[id]?.let { return Favourited.Track(it) } }
            return null

        } else if (favouriteId.value.contains("/qobuz/albums/")) {

            val albumID = qobuzAlbums.keys.find { favouriteId.value.endsWith(it.id.value) }
            albumID?.let { id -> qobuzAlbums[id]?.let { return Favourited.Album(it) } }
            return null

        } else if (favouriteId.value.contains("/qobuz/artists/")) {

            val artistID = qobuzArtists.keys.find { favouriteId.value.endsWith(it.id.value) }
            artistID?.let { id -> qobuzArtists[id]?.let { return Favourited.Artist(it) } }
            return null

        } else if (favouriteId.value.contains("/qobuz/playlists/")) {

            val playlistID = qobuzPlaylists.keys.find { favouriteId.value.endsWith(it.id.value) }
            playlistID?.let { id -> qobuzPlaylists[id]?.let { return Favourited.Playlist(it) } }
            return null

        }

        Timber.e("Favourite not found for ${favouriteId}")
        return null
    }

    /**
     * Reads the favourite time from the host's own product when the host is a Leo and knows this
     * ussi, converting milliseconds to seconds.
     */
    fun getSpotifyTimeStamp(spotifyUssi: String): UnixTime {
        DeviceManager.deviceManager().getDevice(productId)?.let { host ->
            if (null != (host as? Leo)) {
                val product = host.leoProduct
                product.FAVOURITES.getFavouriteForFavouriteUSSI(spotifyUssi)?.timeStamp?.let { timeStamp ->
                    return UnixTimeImpl((timeStamp.time)/1000)
                }
            }
        }

        // Falls back to the current time when there is no host, the host is not a Leo, or the
        // favourite or its timestamp is missing.
        return UnixTimeImpl.getNow()
    }

    /**
     * Linear search on Favourite.id under the map's own lock. Returns the source object stored for
     * that key, or null when no key has the id.
     */
    private fun <T> getFavourited(favouriteId: FavouriteId, favourites: MutableMap<Favourite, T>): T? {
        synchronized(favourites) {
            val target = favourites.keys.find { it.id == favouriteId } ?: return null
            return favourites[target]
        }
    }

    /**
     * Like getFavourited but returns the matching key itself, which also serves maps whose value
     * type is not needed.
     */
    private fun getFavourite(target: FavouriteId, favourites: MutableMap<Favourite, *>): Favourite? {
        synchronized(favourites) {
            return favourites.keys.find { it.id == target }
        }
    }

    /**
     * Stable case-insensitive sort by name. Example: "abba" sorts before "Beatles", and equal
     * names keep the source order used when merging.
     */
    private fun sort(favourites: MutableList<Favourite>) = Collections.sort(favourites) { first, second ->
        first.name.compareTo(second.name, ignoreCase = true)
    }

    /**
     * Suspends until Tidal reports back and resumes with true only when no error came with the
     * callback.
     */
    private suspend fun <T : TDLModel> delFavourite(tdl: T): Boolean = suspendCoroutine { continuation ->
        val callback = TidalAPI.CallCompletionHandler { _, error -> continuation.resume(error == null) }
        tdl.delFavorite(callback)
    }

    /**
     * One snapshot of merged favourites across sources, each list already sorted by name.
     */
    data class TemporaryBundleOfEveryThing(
        val tracks: List<Favourite>,
        val albums: List<Favourite>,
        val artists: List<Favourite>,
        val iRadioStations: List<Favourite>,
        val fmStations: List<Favourite>,
        val dabStations: List<Favourite>,
    )

    /**
     * Data class, so two ids are equal whenever their value strings are equal. All map lookups by
     * id rely on this.
     */
    data class FavoriteIdImpl(override val value: String) : FavouriteId, Parcelable {
        companion object CREATOR : Parcelable.Creator<FavoriteIdImpl> {
            /**
             * Reads back the single string written by writeToParcel, so the value round-trips
             * unchanged.
             */
            override fun createFromParcel(parcel: Parcel): FavoriteIdImpl = FavoriteIdImpl(parcel.readString()!!)

            override fun newArray(size: Int): Array<FavoriteIdImpl?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        /**
         * Only the value string is written, which is the whole state of the id.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.value)
        }
    }

    // region Qobuz favourites
    internal var qobuzTracks = mutableMapOf<Favourite, TrackId>()
    /**
     * Qobuz maps keep the domain ids needed by toggleFavourite and by the Favourited results.
     */
    internal var qobuzAlbums = mutableMapOf<Favourite, AlbumId>()
    internal var qobuzArtists = mutableMapOf<Favourite, ArtistId>()

    private var qobuzPlaylists = mutableMapOf<Favourite, PlaylistId>()
    /**
     * Declared val and changed only in place under its own lock, unlike the Qobuz maps, which are
     * reassigned.
     */
    private val upnpPlaylists = mutableMapOf<Favourite, PlaylistId>()
        // endregion

    // region Tidal favourites
    internal var tidalTracks = mutableMapOf<Favourite, TDLTrack>()
    /**
     * Tidal maps keep the full model objects, since deletion and id building go through them.
     */
    internal var tidalAlbums = mutableMapOf<Favourite, TDLAlbum>()
    internal var tidalArtists = mutableMapOf<Favourite, TDLArtist>()
    internal var tidalPlaylists = mutableMapOf<Favourite, TDLPlaylist>()
    // endregion

    // region Leo favourites
    private var favouriteLeoAlbums = mutableMapOf<Favourite, LeoFavourite>()
    /**
     * The device maps keep the original favourite, needed for setFavourite and for the ussi used
     * when building ids.
     */
    private var favouriteLeoArtists = mutableMapOf<Favourite, LeoFavourite>()
    private var favouriteLeoTracks = mutableMapOf<Favourite, LeoFavourite>()

    private var favouriteLeoRadioStations = mutableMapOf<Favourite, LeoFavourite>()
    private var favouriteLeoFMStations = mutableMapOf<Favourite, LeoFavourite>()
    private var favouriteLeoDABStations = mutableMapOf<Favourite, LeoFavourite>()

    /**
     * Rebuilt only by updateLeoPlaylists, separately from the device favourites above.
     */
    private var favouriteLeoPlaylists = mutableMapOf<Favourite, LeoPlaylist>()

    /**
     * Set while a Qobuz login is in progress; see updateQobuz.
     */
    val isLoggingIntoQobuzIn = AtomicBoolean(false)

    /**
     * Maps a device favourite id to the id of the device it was read from. It is cleared with the
     * favourites and refilled during conversion.
     */
    private val favouriteToDeviceUdn = mutableMapOf<FavouriteId, ProductId>()
    /**
     * Same role for device playlists. It is cleared at the start of updateLeoPlaylists.
     */
    private val playlistToDeviceUdn = mutableMapOf<FavouriteId, ProductId>()

    // endregion

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main
}
