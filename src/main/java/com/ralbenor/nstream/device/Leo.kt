/*
 * Adapts a networked LeoProduct to the app's Device abstraction. Device calls for sources,
 * presets, volume, browsing, the play queue, playlists and streaming logins become calls on the
 * product's sub-objects: INPUTS, FAVOURITES, PLAY_QUEUE, LEVELS, TIDAL and others. The product
 * must first be attached with
 * initSomeRandomBitsOfDataThatHaventBeenMovedYetWhenTheProductInitialConnectionIsEstablished,
 * because leoProduct is lateinit; connectedToLeo then wires listeners, builds the source list (a
 * fixed my-music list on CORE products, the live inputs otherwise) and fills the preset slots.
 * From then on, NotificationCentre receivers and product change listeners keep sourceNames,
 * leoPresets, the current source and the playlists in step. The companion object holds the source
 * keys and the maps from source to browse type, display name and icon.
 */
package com.ralbenor.nstream.device

import android.content.DialogInterface
import android.util.SparseArray
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.settings.automation.ConnectionType
import com.prirador.domain.usecases.LocalizationUseCases
import com.ralbenor.ErrorType
import com.ralbenor.GenericTrack
import com.ralbenor.NotificationCentre
import com.ralbenor.UserMessageQueue
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.leo.DeviceInfo
import com.ralbenor.leo.Filter
import com.ralbenor.leo.LeoAlbum
import com.ralbenor.leo.LeoFavourite
import com.ralbenor.leo.LeoInput
import com.ralbenor.leo.LeoKitNotification
import com.ralbenor.leo.LeoLevels
import com.ralbenor.leo.LeoMultiroom
import com.ralbenor.leo.LeoNetworkInterface
import com.ralbenor.leo.LeoPlaylist
import com.ralbenor.leo.LeoPower
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoRadioObject
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.leo.LeoSpotifyPreset
import com.ralbenor.leo.LeoTrack
import com.ralbenor.leo.LeoUSSIObject
import com.ralbenor.leoapi.domain.entities.SubSystems
import com.ralbenor.leoapi.domain.entities.network.LeoModel
import com.ralbenor.leoapi.domain.entities.network.Network
import com.ralbenor.naimproduct.Preset
import com.ralbenor.nstream.AppPrefs
import com.ralbenor.nstream.NStreamApplication
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.HomeActivity
import com.ralbenor.nstream.ui.SelectPresetPosition
import com.ralbenor.nstream.ui.browse.BrowserUIHelper
import com.ralbenor.nstream.ui.browse.DataSourceBrowse
import com.ralbenor.nstream.ui.browse.DataSourceLeoDAB
import com.ralbenor.nstream.ui.browse.DataSourceLeoListAlbums
import com.ralbenor.nstream.ui.browse.DataSourceLeoListArtists
import com.ralbenor.nstream.ui.browse.DataSourceLeoListComposers
import com.ralbenor.nstream.ui.browse.DataSourceLeoListConductors
import com.ralbenor.nstream.ui.browse.DataSourceLeoListFavourites
import com.ralbenor.nstream.ui.browse.DataSourceLeoListGenres
import com.ralbenor.nstream.ui.browse.DataSourceLeoListInternetRadio
import com.ralbenor.nstream.ui.browse.DataSourceLeoListLocations
import com.ralbenor.nstream.ui.browse.DataSourceLeoListNewestCDs
import com.ralbenor.nstream.ui.browse.DataSourceLeoListPlaylists
import com.ralbenor.nstream.ui.browse.DataSourceLeoListUSB
import com.ralbenor.nstream.ui.browse.DataSourceLeoMore
import com.ralbenor.nstream.ui.browse.DataSourceLeoRoot
import com.ralbenor.nstream.ui.browse.DataSourcePreset
import com.ralbenor.nstream.ui.browse.DataSourceTidal
import com.ralbenor.nstream.ui.browse.DataSourceUPnPDevice
import com.ralbenor.nstream.ui.nowplaying.MRAudioState
import com.ralbenor.nstream.ui.nowplaying.MultiroomViewController
import com.ralbenor.nstream.ui.nowplaying.MultiroomViewControllerLeo
import com.ralbenor.nstream.ui.nowplaying.VolumeHelperLeo
import com.ralbenor.tidal.TidalAPI
import com.ralbenor.types.IpAddress
import com.ralbenor.uniti.UnitiConnectionManagerDelegate
import com.ralbenor.uniti.UnitiConnectionManagerDelegate.VolumeType
import com.ralbenor.uniti.UnitiLibNotification
import com.ralbenor.uniti.UnitiPlaylistHelper
import com.ralbenor.util.MapUtils
import com.ralbenor.util.StringUtils
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Built from discovery data: the display name starts as network.friendlyName and the product type
 * comes from system.modelType through productTypeFromModel. leoProduct is not set by the
 * constructor, so it must be supplied through
 * initSomeRandomBitsOfDataThatHaventBeenMovedYetWhenTheProductInitialConnectionIsEstablished
 * before any member that reads it is used.
 */
class Leo(
    productId: ProductId,
    ipAddress: IpAddress,
    system: SubSystems,
    network: Network,
) : Device(
    productId,
    network.friendlyName,
    productTypeFromModel(system.modelType),
    ipAddress
), NotificationCentre.NotificationReceiver, KoinComponent {
    /**
     * Subsystem data passed at construction; its modelType fixed the product type given to the
     * base class.
     */
    var system: SubSystems = system

    /**
     * Koin resolves this lazily on first access, which happens in getLocalizedNameForInput while
     * configureInputs builds display names.
     */
    private val localizationUseCases: LocalizationUseCases by inject()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so nearly
     * every method below depends on the initialisation call having run first.
     */
    lateinit var leoProduct: LeoProduct

    /**
     * Copied once from leoProduct.SYSTEM.owner when the product is attached; only this class can
     * change it.
     */
    var owner: String? = null
        private set

    /**
     * Set in initDataOnConnection: false for ProductType.CORE, true for every other product type,
     * and false until that method has run.
     */
    private var allowPQEditing: Boolean = false

    fun allowPQEditing(): Boolean {
        return allowPQEditing
    }

    /**
     * Becomes true only when initDataOnConnection takes the CORE branch, and false for every other
     * product type.
     */
    var isServer = false
        private set

    /**
     * Number of user-initiated input selections still waiting for their selectInput callback.
     * While it is above zero, onSourceUpdate ignores now-playing source changes, so a device
     * update cannot overwrite the user's pending choice.
     */
    private var sourceSelections = 0
    /**
     * Favourites that currently occupy a displayed preset slot, rebuilt by updatePresets.
     * Selecting, deleting, renaming, moving and playing a preset by PresetId all search only this
     * list.
     */
    private val leoPresets = ArrayList<LeoFavourite>()
    /**
     * Maps a short source name (the last path component of an input ussi, or a MY_MUSIC_* key on a
     * CORE) to its display name. Both configureInputs and the CORE branch of initDataOnConnection
     * clear and refill it completely.
     */
    private val sourceNames: MutableMap<String, String> = mutableMapOf()

    /**
     * Posted by selectSource after it has set up the browser for the chosen source; every
     * selection except a user-initiated INPUT_TIDAL one reaches that point.
     */
    enum class Notification {
        INPUT_SOURCE_SELECTED,
    }

    /**
     * Attached to POWER in initDataOnConnection. When a successful update reports the state Lona
     * or Eup, it posts DID_ENTER_STANDBY with this device as both sender and payload. Any other
     * state, a null state, missing info or an error is ignored.
     */
    private val powerStateListener = LeoRootObject.OnSSEResult { info: LeoPower?, event: JSONObject?, error: Throwable? ->
        if (null != info && null == error) {
            val powerState = info.powerState
            if (null != powerState) {
                if (powerState === LeoPower.PowerState.Lona ||
                    powerState === LeoPower.PowerState.Eup) {
                    NotificationCentre.instance()
                        .postNotification(
                            Device.Notification.DID_ENTER_STANDBY,
                            this,
                            this
                        )
                }
            }
        }
    }

    /**
     * None of these lists is stored in this class; each read calls getFavouritesForClass again
     * with its class string, so callers get whatever FAVOURITES holds at that moment.
     */
    private val favouriteSpotify: List<LeoFavourite>
        get() = leoProduct.FAVOURITES.getFavouritesForClass("object.spotifyPreset")
    private val favouriteAlbums: List<LeoFavourite>
        get() = leoProduct.FAVOURITES.getFavouritesForClass("object.album")
    private val favouriteArtists: List<LeoFavourite>
        get() = leoProduct.FAVOURITES.getFavouritesForClass("object.artist")
    private val favouriteTracks: List<LeoFavourite>
        get() = leoProduct.FAVOURITES.getFavouritesForClass("object.track")
    private val favouriteRadioStations: List<LeoFavourite>
        get() = leoProduct.FAVOURITES.getFavouritesForClass("object.stream.radio")
    private val favouriteFMStations: List<LeoFavourite>
        get() = leoProduct.FAVOURITES.getFavouritesForClass("object.stream.fm")
    private val favouriteDABStations: List<LeoFavourite>
        get() = leoProduct.FAVOURITES.getFavouritesForClass("object.stream.dab")

    /**
     * Returns the favourite list for the six LEO_FAVOURITE_* types handled here, or null for any
     * other browse type, so callers must handle null.
     */
    fun getFavouritesForBrowserType(browserType: BrowserType): List<LeoFavourite>? {
        val favourites: List<LeoFavourite>? = when (browserType) {
            BrowserType.LEO_FAVOURITE_ALBUMS -> favouriteAlbums
            BrowserType.LEO_FAVOURITE_ARTISTS -> favouriteArtists
            BrowserType.LEO_FAVOURITE_TRACKS -> favouriteTracks
            BrowserType.LEO_FAVOURITE_RADIO_STATIONS -> favouriteRadioStations
            BrowserType.LEO_FAVOURITE_FM_STATIONS -> favouriteFMStations
            BrowserType.LEO_FAVOURITE_DAB_STATIONS -> favouriteDABStations
            else -> null
        }
        return favourites
    }

    /**
     * Whenever the product reports a network hostname, it replaces the stored friendly name before
     * the base class returns it, so the result can change between calls. With a null hostname, the
     * last stored name is returned unchanged.
     */
    override fun getFriendlyName(): String {
        val hostname = leoProduct.NETWORK.hostname
        hostname?.let {
            setFriendlyName(hostname)
        }
        return super.getFriendlyName()
    }

    /**
     * Passes the low-memory signal to the product first, then lets the base class handle it.
     */
    override fun onLowMemory() {
        leoProduct.onLowMemory()
        super.onLowMemory()
    }

    /**
     * The handler receives true only when the product answers the cancel request with reason OK;
     * see getPathBoolean for the other outcomes.
     */
    fun cancelImport(resultHandler: LeoRootObject.OnResult<Boolean>) {
        getPathBoolean(resultHandler, "/import?cmd=cancel_import")
    }

    /**
     * Turns a GET on a product path into a boolean. No response gives false with the error. A JSON
     * reply whose reason is exactly OK gives true with no error. Any other reply gives false with
     * whatever error came back, which may be null. Example: {"reason":"OK"} gives true,
     * {"reason":"FAILED"} gives false.
     */
    private fun getPathBoolean(
        resultHandler: LeoRootObject.OnResult<Boolean>,
        path: String
    ) {
        leoProduct.getPath(path) { `object`: JSONObject?, ex: Throwable? ->
            if (`object` == null) {
                resultHandler.result(false, ex)
                return@getPath
            }
            if (`object`.optString("reason") == "OK") {
                resultHandler.result(true, null)
            } else {
                resultHandler.result(false, ex)
            }
        }
    }

    /**
     * Chooses the volume UI. With automation enabled, only the automation connection type matters:
     * Zigbee gives SLIDER, anything else gives BUTTONS. Otherwise the result starts at NONE, rises
     * to SLIDER with the VolumeControl capability, and the VolumeMode capability can push it back
     * to NONE.
     */
    override fun getDefaultVolumeControlType(): UnitiConnectionManagerDelegate.VolumeType {
        if (leoProduct.AUTOMATION.isEnabled) {
            // connectionType is compared with the enum constant's ordinal, so it is held as the
            // numeric position within ConnectionType.
            return if (leoProduct.AUTOMATION.connectionType ==
                ConnectionType.Zigbee.ordinal)
                    VolumeType.SLIDER
            else
                VolumeType.BUTTONS
        }

        val deviceInfo = leoProduct.deviceInfo
        val levels = leoProduct.LEVELS
        var type = VolumeType.NONE
        if (deviceInfo != null) {
            if (deviceInfo.hasCapability(DeviceInfo.Capability.VolumeControl)) {
                type = VolumeType.SLIDER
            }
            // FIXED always forces NONE. HYBRID forces NONE unless the current source is one of the
            // five listed. Any other mode keeps the earlier result. Example: HYBRID on source
            // spotify keeps SLIDER when VolumeControl is present, but stays NONE without it,
            // because this branch can only lower the type.
            if (deviceInfo.hasCapability(DeviceInfo.Capability.VolumeMode)) {
                if (levels.volumeMode == LeoLevels.VolumeMode.FIXED) {
                    type = VolumeType.NONE
                } else if (levels.volumeMode == LeoLevels.VolumeMode.HYBRID) {
                    val currentSource = getCurrentSource()
                    if (null == currentSource ||
                            !("spotify" == currentSource ||
                                    "tidal" == currentSource ||
                                    "airplay" == currentSource ||
                                    "multiroom" == currentSource ||
                                    "gcast" == currentSource)) {
                        // in hybrid mode volume control is only offered for these streaming sources
                        type = VolumeType.NONE
                    }
                }
            }
        }
        return type
    }

    /**
     * Builds the browse data source for a browser type. Library lists get leoProduct directly,
     * while favourites, playlists, more and the default root get this device. Any type not listed,
     * including null, falls through to a DataSourceLeoRoot that is told the requested type.
     */
    override fun rootDataSourceForBrowseType(
        boundProduct: ProductId?,
        type: BrowserType?,
        root: Any?
    ): DataSourceBrowse =
        when (type) {
            // These four favourite types share one data source, which is given this device and the
            // browse type and reads its items through getFavouritesForBrowserType.
            BrowserType.LEO_FAVOURITE_ALBUMS,
                BrowserType.LEO_FAVOURITE_ARTISTS,
                BrowserType.LEO_FAVOURITE_TRACKS,
                BrowserType.LEO_FAVOURITE_RADIO_STATIONS ->
                DataSourceLeoListFavourites(boundProduct,this,type)
            BrowserType.LEO_ALBUMS ->
                DataSourceLeoListAlbums(boundProduct,leoProduct)
            BrowserType.LEO_ARTISTS ->
                DataSourceLeoListArtists(boundProduct,leoProduct)
            BrowserType.LEO_GENRES ->
                DataSourceLeoListGenres(boundProduct,leoProduct)
            BrowserType.LEO_NEWEST_CDS ->
                DataSourceLeoListNewestCDs(boundProduct,leoProduct)
            // Newest music reuses the album list with no filters, ordered by
            // LeoAlbum.CREATED_DESCENDING and shown under the newest-music title.
            BrowserType.LEO_NEWEST_MUSIC ->
                DataSourceLeoListAlbums(
                    boundProduct,
                    NStreamApplication.getResourceContext()
                        .getString(R.string.ui_str_nstream_newest_music_title),
                    arrayOf<Filter>(), LeoAlbum.CREATED_DESCENDING, leoProduct
                )

            BrowserType.LEO_COMPOSERS ->
                DataSourceLeoListComposers(boundProduct,leoProduct)
            BrowserType.LEO_CONDUCTORS ->
                DataSourceLeoListConductors(boundProduct,leoProduct)
            BrowserType.LEO_PLAYLISTS ->
                DataSourceLeoListPlaylists(boundProduct,this)
            // Lists albums whose META_USER_EDITS field equals "1", ordered by title ascending.
            BrowserType.LEO_WITH_USER_EDITS -> {
                val filters: Array<Filter> = arrayOf(
                    Filter(LeoAlbum.META_USER_EDITS, Filter.EQUALS, "1"))
                DataSourceLeoListAlbums(
                    boundProduct,
                    NStreamApplication.getResourceContext()
                        .getString(R.string.ui_str_nstream_with_edits_title),
                    filters,
                    LeoAlbum.TITLE_ASCENDING, leoProduct
                )
            }
            // Lists albums whose ARTWORK field is null, ordered by title ascending.
            BrowserType.LEO_NO_ALBUM_COVER -> {
                val filters: Array<Filter> = arrayOf(
                    Filter(LeoAlbum.ARTWORK, Filter.IS_NULL))
                DataSourceLeoListAlbums(
                    boundProduct,
                    NStreamApplication.getResourceContext()
                        .getString(R.string.ui_str_nstream_no_cover_title),
                    filters,
                    LeoAlbum.TITLE_ASCENDING, leoProduct
                )
            }
            BrowserType.LEO_ALBUMS_BY_LOCATION ->
                DataSourceLeoListLocations(boundProduct,leoProduct)
            // Lists albums whose RIP_TRACKS_ERRORED count is greater than "0", ordered by title
            // ascending.
            BrowserType.LEO_ALBUMS_WITH_RIPPING_ERRORS -> {
                val filters: Array<Filter> = arrayOf(
                    Filter(LeoAlbum.RIP_TRACKS_ERRORED, Filter.GREATER_THAN, "0"))
                DataSourceLeoListAlbums(
                    boundProduct,
                    NStreamApplication.getResourceContext()
                        .getString(R.string.ui_str_nstream_albums_ripping_errors_title),
                    filters,
                    LeoAlbum.TITLE_ASCENDING, leoProduct
                )
            }
            BrowserType.PRESETS ->
                DataSourcePreset(boundProduct)
            BrowserType.TIDAL ->
                DataSourceTidal(boundProduct)
            BrowserType.UPNP,
                BrowserType.UPNP_COMPAT ->
                DataSourceUPnPDevice(boundProduct)
            // The display name comes from sourceNames and is null when configureInputs has not
            // recorded INPUT_USB; the radio, radio-search and DAB branches below behave the same
            // way with their keys.
            BrowserType.USB ->
                DataSourceLeoListUSB(boundProduct,sourceNames[INPUT_USB], leoProduct)
            BrowserType.IRADIO ->
                DataSourceLeoListInternetRadio(boundProduct,sourceNames[INPUT_IRADIO],
                    leoProduct)
            // root is used as the search text only when it is a String; any other value, or null,
            // becomes null through the safe cast.
            BrowserType.LEO_RADIO_SEARCH ->
                DataSourceLeoListInternetRadio(boundProduct,sourceNames[INPUT_IRADIO],
                    leoProduct,
                    root as? String)
            BrowserType.LEO_MORE ->
                DataSourceLeoMore(boundProduct,this)
            BrowserType.DAB ->
                DataSourceLeoDAB(boundProduct,sourceNames[INPUT_DAB],
                    leoProduct)
            else -> {
                // Fallback for every unlisted type and for null; setBrowseType records which type
                // was asked for.
                val rootSource = DataSourceLeoRoot(boundProduct,this)
                rootSource.setBrowseType(type)
                rootSource
            }
        }

    /**
     * Unregisters the five receivers and pauses the product connection only when the
     * editMetaDataWasActive preference is unset or stored empty (compared ignoring case). If it
     * holds any other value, the receivers stay registered and the connection stays live while the
     * app is in the background.
     */
    override fun appDidEnterBackground() {
        if (AppPrefs.getPreference("editMetaDataWasActive","").equals("", true)) {
            val centre = NotificationCentre.instance()
            centre.removeReceiver(this, LeoKitNotification.Input.Updated)
            centre.removeReceiver(this, LeoKitNotification.Update.DeviceInfo)
            centre.removeReceiver(this, UnitiLibNotification.PLAYLIST_HELPER_DID_CHANGE)
            centre.removeReceiver(this, UnitiLibNotification.PLAYLIST_DID_CHANGE)
            centre.removeReceiver(this, LeoKitNotification.Presets.Changed)
            leoProduct.pauseConnection()
        }
    }

    /**
     * Counterpart of appDidEnterBackground: registers the same five notification types and resumes
     * the connection. This runs unconditionally, so registerReceiver is called again even when the
     * background step was skipped.
     */
    override fun appDidEnterForeground() {
        val centre = NotificationCentre.instance()
        centre.registerReceiver(this, LeoKitNotification.Input.Updated)
        centre.registerReceiver(this, LeoKitNotification.Update.DeviceInfo)
        centre.registerReceiver(this, UnitiLibNotification.PLAYLIST_HELPER_DID_CHANGE)
        centre.registerReceiver(this, UnitiLibNotification.PLAYLIST_DID_CHANGE)
        centre.registerReceiver(this, LeoKitNotification.Presets.Changed)
        leoProduct.resumeConnection()
     }

    /**
     * Playlist notifications are handled whatever their sender. Input, device-info and preset
     * notifications are acted on only when the sender is a LeoRootObject whose productItem is this
     * device's leoProduct, so events from other products are ignored. A null notification throws
     * on the !! dereference.
     */
    override fun onReceive(notification: NotificationCentre.Notification?) {
        val type = notification!!.type
        if (type === UnitiLibNotification.PLAYLIST_HELPER_DID_CHANGE ||
            type === UnitiLibNotification.PLAYLIST_DID_CHANGE) {
            playlistHelperDidUpdate()
        } else {
            val sender = notification.sender
            if (sender is LeoRootObject) {
                if (leoProduct == sender.productItem) {
                    if (type === LeoKitNotification.Input.Updated) {
                        refreshAndConfigureInputs()
                    } else if (type === LeoKitNotification.Update.DeviceInfo) {
                        updateHostname()
                    } else if (type === LeoKitNotification.Presets.Changed) {
                        updatePresets()
                    }
                }
            }
        }
    }

    /**
     * Exposes the product's multiroom object; reading it requires leoProduct to be set.
     */
    val multiroom: LeoMultiroom
    get() = leoProduct.MULTIROOM

    override fun createMultiroomViewController(): MultiroomViewController {
        return MultiroomViewControllerLeo(this)
    }

    /**
     * Answers immediately from the current LEVELS.isMute value, with no request or callback.
     */
    override fun sendMRGetMute(state: MRAudioState) {
        state.receivedMute(leoProduct.LEVELS.isMute)
    }

    /**
     * The state is told the new mute value only after the product accepts it; on error the state
     * receives nothing and keeps its previous value.
     */
    override fun sendMRSetMute(state: MRAudioState, mute: Boolean) {
        leoProduct.LEVELS.setMute(mute) { `object`: String?, error: Throwable? ->
            if (null == error) {
                state.receivedMute(mute)
            }
        }
    }

    /**
     * LEVELS.volume is narrowed with toInt(); the setter below widens the caller's value back with
     * toLong().
     */
    override fun sendMRGetVolume(state: MRAudioState) {
        state.receivedVolume(leoProduct.LEVELS.volume.toInt())
    }

    /**
     * As with mute, the state learns the new volume only on success, and it gets the requested
     * value rather than one read back from the product.
     */
    override fun sendMRSetVolume(state: MRAudioState, volume: Int) {
        leoProduct.LEVELS.setVolume(volume.toLong()) { `object`: String?, error: Throwable? ->
            if (null == error) {
                state.receivedVolume(volume)
            }
        }
    }

    /**
     * Finds the favourite by ussi; an identifier with no match does nothing.
     */
    override fun selectPreset(preset: Preset) {
        val leoPreset = getPresetByIdentifier(preset.identifier)
        leoPreset?.play(null)
    }

    override fun deletePreset(preset: Preset) {
        val leoPreset = getPresetByIdentifier(preset.identifier)
        leoPreset?.removePreset()
    }

    /**
     * index is a preset number, not a list position: index 3 removes the first favourite in
     * leoPresets numbered 3. No match does nothing.
     */
    override fun deletePreset(index: Int) {
        leoPresets.firstOrNull{ it.presetID.toInt()==index}?.removePreset()
    }

    /**
     * Sets the name on the favourite object found by ussi; an unknown identifier does nothing.
     */
    override fun renamePreset(preset: Preset, newName: String) {
        val leoPreset = getPresetByIdentifier(preset.identifier)
        leoPreset?.name = newName
    }

    /**
     * Products with MusoPresets, or whose FAVOURITES version compares below 1.4.0, are renumbered
     * here one favourite at a time. Other products take the move as a single FAVOURITES.movePreset
     * call.
     */
    override fun movePreset(from: Int, to: Int) {
        if (leoProduct.deviceInfo.hasCapability(DeviceInfo.Capability.MusoPresets)
                || leoProduct.FAVOURITES.compareVersion("1.4.0") < 0) {
            oldMovePreset(from, to)
        } else {
            leoProduct.FAVOURITES.movePreset(from, to)
        }
    }

    /**
     * Recomputes the 1-based preset numbers after moving preset from to position to. Keys in
     * newPresets are 0-based (number minus one). The moved favourite takes to, favourites outside
     * the range between the two positions keep their number, and those inside shift by delta: -1
     * when moving down the list, +1 when moving up.
     */
    private fun oldMovePreset(from: Int, to: Int) {
        val newPresets = SparseArray<LeoFavourite>()
        val max = Math.max(from, to)
        val min = Math.min(from, to)
        // Int.compareTo gives -1, 0 or 1 here, so delta is exactly one step in the direction
        // opposite to the move.
        val delta = from.compareTo(to)
        for (fav in leoPresets) {
            when {
                // The order of the when branches matters. The moved favourite is caught first, and
                // the favourite already at to is kept out of the unchanged branch so that it
                // shifts. Example with from=2, to=4 and presets 1..5: 1 stays 1, 2 becomes 4, 3
                // becomes 3-1=2, 4 becomes 3, and 5 stays 5.
                fav.presetID.toInt() == from -> newPresets.put(to - 1, fav)
                fav.presetID.toInt() != to && (fav.presetID <= min || fav.presetID >= max) ->
                    newPresets.put(
                        fav.presetID - 1,
                        fav
                    )
                else -> newPresets.put(fav.presetID + delta - 1, fav)
            }
        }
        // SparseArray iterates its keys in ascending order. Only favourites whose new number
        // differs from the current one get setPreset, so untouched presets cause no request.
        // Moving from=4 to=2 gives 4→2, 2→3 and 3→4.
        val size = newPresets.size()
        for (i in 0 until size) {
            val fav = newPresets.valueAt(i)
            val presetId = newPresets.keyAt(i) + 1
            if (fav != null && fav.presetID.toInt() != presetId) {
                fav.setPreset(presetId)
            }
        }
    }

    /**
     * Builds the ussi inputs/<service>/<type>/<id>, for example inputs/tidal/albums/123. An
     * existing favourite for that ussi gets setPreset() with no position. Otherwise a new
     * favourite is created with presetId, and the fourth argument is true only when presetId is 0.
     */
    override fun setPreset(musicService: String, modelType: String, modelId: String, presetId: Int) {
        val ussi = favouriteUSSI(musicService, modelType, modelId)
        val fav = leoProduct.FAVOURITES.getFavouriteForFavouriteUSSI(ussi)
        if (fav != null) {
            fav.setPreset()
        } else {
            leoProduct.FAVOURITES.setFavourite(
                null, ussi, presetId, presetId == 0, null
            )
        }
    }

    /**
     * Clearing sets preset number 0 on the matching favourite; nothing happens when the item is
     * not a favourite.
     */
    override fun clearPreset(musicService: String, modelType: String, modelId: String) {
        val ussi = favouriteUSSI(musicService, modelType, modelId)
        val fav = leoProduct.FAVOURITES.getFavouriteForFavouriteUSSI(ussi)
        fav?.setPreset(0)
    }

    /**
     * True only when a favourite exists for the built ussi and reports isPreset.
     */
    override fun isPreset(musicService: String, modelType: String, modelId: String): Boolean {
        val ussi = favouriteUSSI(musicService, modelType, modelId)
        val fav = leoProduct.FAVOURITES.getFavouriteForFavouriteUSSI(ussi)
        return null != fav && fav.isPreset
    }

    /**
     * Matches on ussi only; play(PresetId) also accepts favouriteUssi.
     */
    private fun getPresetByIdentifier(identifier: String?): LeoFavourite? = leoPresets.firstOrNull { it.ussi == identifier }

    override fun musicServicePresetsSupported(): Boolean {
        return leoProduct.deviceInfo.hasCapability(DeviceInfo.Capability.MusicServicePresets)
    }

    /**
     * Only MusoPresets products offer the base class's fixed positions; every other product gets a
     * new empty set.
     */
    override fun getPresetPositions(): Collection<SelectPresetPosition> {
        val emptySet = LinkedHashSet<SelectPresetPosition>()
        val info = leoProduct.deviceInfo
        if (info.hasCapability(DeviceInfo.Capability.MusoPresets)) {
            return super.getPresetPositions()
        } else {
            return emptySet
        }
    }

    /**
     * Rebuilds leoPresets and the preset slots from FAVOURITES.presets, then passes the slots to
     * the base class and posts DID_UPDATE_PRESETS. Products without the Presets capability are
     * left untouched, and no notification is posted for them.
     */
    private fun updatePresets() {
        val info = leoProduct.deviceInfo
        if (info.hasCapability(DeviceInfo.Capability.Presets)) {
            leoPresets.clear()
            val presetFavs =
                leoProduct.FAVOURITES.presets ?: ArrayList()
            val muso = info.hasCapability(DeviceInfo.Capability.MusoPresets)
            // MusoPresets products always get five slots, placed by preset number. Other products
            // get one slot per returned favourite, filled in list order.
            val newPresets: MutableList<Preset> = generateDummyPresetList(if (muso) 5 else presetFavs.size)
            var pos: Int
            pos = -1
            for (fav in presetFavs) {
                // Favourites numbered 0 or below are skipped, so pos never goes negative. Non-muso
                // example with numbers 0, 2 and 5: three slots are made, slot 0 shows preset 2,
                // slot 1 shows preset 5, and slot 2 stays an empty dummy numbered 3. On a muso
                // product, a preset numbered 7 gives pos 6 and fails the bounds check.
                if (fav.presetID > 0) {
                    if (muso) {
                        pos = fav.presetID - 1
                    } else {
                        pos++
                    }
                    // Only favourites that land in a slot join leoPresets, so a dropped favourite
                    // cannot be selected, deleted or moved through this class.
                    if (pos < newPresets.size) {
                        leoPresets.add(fav)
                        val preset: Preset = newPresets[pos]
                        // The slot's number is replaced by the favourite's own preset number,
                        // which on non-muso products can differ from the dummy number the slot
                        // started with.
                        preset.number = fav.presetID.toInt()
                        preset.isEmpty = false
                        preset.name = fav.name
                        preset.identifier = fav.ussi
                        preset.imageUrl = fav.artwork
                        preset.isSpotify = fav.isSpotify
                        // Type label, in order of preference: the localised spotify input name,
                        // then the favourite's description, then the long internet-radio name for
                        // radio favourites, then an empty string.
                        if (fav.isSpotify) {
                            preset.type = NStreamApplication
                                .getResourceContext()
                                .getString(R.string.ui_str_unitilib_default_input_name_spotify)
                        } else {
                            var type = fav.description
                            if (null == type) {
                                type = if (fav.isRadio) {
                                    NStreamApplication
                                        .getResourceContext()
                                        .getString(R.string.ui_str_unitilib_default_input_name_iradio_long)
                                } else {
                                    ""
                                }
                            }
                            preset.type = type
                        }
                    }
                }
            }
            super.setPresets(newPresets)
            NotificationCentre.instance()
                .postNotification(Device.Notification.DID_UPDATE_PRESETS, this, null)
        }
    }

    /**
     * Makes presetCount empty placeholders numbered 1 to presetCount with the localised
     * empty-preset label; a count of 0 gives an empty list.
     */
    private fun generateDummyPresetList(presetCount: Int): MutableList<Preset> {
        val newPresets = ArrayList<Preset>()
        for (i in 1..presetCount) {
            val preset = Preset()
            preset.isEmpty = true
            preset.name = NStreamApplication.getAppContext().getString(R.string.ui_str_nstream_presets_empty)
            preset.number = i
            newPresets.add(preset)
        }
        return newPresets
    }

    /**
     * Joins the three parts as inputs/<musicService>/<modelType>/<modelId>, the key used to look
     * favourites up in FAVOURITES.
     */
    private fun favouriteUSSI(musicService: String, modelType: String, modelId: String) =
        "inputs/$musicService/$modelType/$modelId"

    /**
     * Renames the product, then forces a NETWORK.ensureComplete refresh before copying the
     * hostname into the friendly name. The completion receives the refresh result, not the rename
     * result, so an error from setName is not passed on.
     */
    fun setHostname(hostName: String, completion: LeoRootObject.OnResult<Boolean>) {
        leoProduct.setName(
            hostName
        ) { object1: Boolean?, error: Throwable? ->
            leoProduct.NETWORK.ensureComplete(
                { b: Boolean?, ee: Throwable? ->
                    updateHostname()
                    completion.result(b, ee)
                }, true
            )
        }
    }

    /**
     * Takes the hostname from deviceInfo, whereas getFriendlyName takes it from NETWORK.
     */
    private fun updateHostname() {
        _friendlyName = leoProduct.deviceInfo.hostName()
    }

    /**
     * Keeps the base class and the product's own address in step, so later product requests use
     * the new address.
     */
    override fun setIpAddress(ipAddress: String) {
        super.setIpAddress(ipAddress)
        leoProduct.setIpAddress(IpAddress(ipAddress))
    }

    /**
     * Entry point once the product connection is up. It records the successful-connection
     * preference flag, wires listeners and sources through initDataOnConnection, and posts
     * DID_CONNECT without waiting for the deferred block that picks the browse type and enables
     * the browser.
     */
    fun connectedToLeo() {
        val editor = AppPrefs.preferences.edit()
        editor.putBoolean("UnitiLibUserDefaultHasSucessfullyConnected", true)
        editor.apply()

        initDataOnConnection(id)
        // Deferred through NStreamApplication.post; it reads the current source, which
        // initDataOnConnection may have just set.
        NStreamApplication.post {
            val source = getCurrentSource()
            // Browse type priority: a saved pref_browse_last_type first, then the type mapped for
            // the current source (LEO_MORE when unmapped), then LEO_MORE. BrowserType.valueOf
            // throws IllegalArgumentException if the saved string is not a BrowserType name.
            val type: BrowserType = if (AppPrefs.getPreference("pref_browse_last_type", "Nothing") != "Nothing") {
                val pref = AppPrefs.getPreference("pref_browse_last_type", "NONE")
                BrowserType.valueOf(pref)
            } else if (source != null) {
                BROWSER_TYPE_FOR_SOURCE.getOrDefault(source, BrowserType.LEO_MORE)
            } else {
                BrowserType.LEO_MORE
            }
            BrowserUIHelper.instance().setType(type)
            setCanShowBrowser(true)
        }
        NotificationCentre.instance().postNotification(Device.Notification.DID_CONNECT, this, this)
    }

    /**
     * Runs in this order: power and now-playing listeners, the volume helper, the sources (a fixed
     * my-music list on CORE, live inputs and presets otherwise), the multiroom observer, and
     * finally the three receivers. productId is used only by VolumeHelperLeo.
     */
    private fun initDataOnConnection(productId: ProductId?) {
        leoProduct.POWER.addOnChangeListener(powerStateListener)
        // Every now-playing change goes to onSourceUpdate, which syncs the current source unless a
        // user selection is still pending.
        leoProduct.NOW_PLAYING.addOnChangeListener { _, _, _ ->
            onSourceUpdate()
        }

        // A new VolumeHelperLeo is created each time this runs and replaces the previous
        // controller.
        _volumeController = VolumeHelperLeo(productId, this)

        // CORE products get a fixed set of my-music sources and skip the input and preset refresh;
        // every other type loads inputs and presets from the product.
        when (productType) {
            ProductType.CORE -> {
                val context = NStreamApplication.getResourceContext()
                allowPQEditing = false
                sourceNames.clear()
                // Names come from CORE_SOURCE_NAMES, except MY_MUSIC_ALL, which gets the leo-more
                // label instead of its mapped title.
                for ((key, value) in CORE_SOURCE_NAMES) {
                    if (MY_MUSIC_ALL == key) {
                        sourceNames[key] = context.getString(R.string.ui_str_nstream_input_leo_more)
                    } else {
                        sourceNames[key] = context.getString(value)
                    }
                }
                setCurrentSource(MY_MUSIC_ALBUMS)
                isServer = true
                // Seven sources are offered, in this order. The playlist and favourite keys named
                // in CORE_SOURCE_NAMES are not part of this list.
                setSources(createSourceAssets(listOf(MY_MUSIC_ALBUMS, MY_MUSIC_ARTISTS, MY_MUSIC_GENRES, MY_MUSIC_NEWEST_MUSIC, MY_MUSIC_COMPOSERS, MY_MUSIC_CONDUCTORS, MY_MUSIC_ALL)))
            }
            else -> {
                allowPQEditing = true
                isServer = false
                refreshAndConfigureInputs()
                updatePresets()
            }
        }

        // On every multiroom change, each child player's IP address is passed to
        // DeviceManager.injectDeviceByIpAddress.
        leoProduct.MULTIROOM.observe { _, _ ->
            for (player in leoProduct.MULTIROOM.childrenList) {
                DeviceManager.deviceManager().injectDeviceByIpAddress(player.ipAddress)
            }
        }

        // The two playlist notifications are registered by the initialisation call instead;
        // appDidEnterForeground registers all five.
        val centre = NotificationCentre.instance()
        centre.registerReceiver(this, LeoKitNotification.Input.Updated)
        centre.registerReceiver(this, LeoKitNotification.Update.DeviceInfo)
        centre.registerReceiver(this, LeoKitNotification.Presets.Changed)
    }

    /**
     * Must run before anything else. It assigns leoProduct, which almost every other member reads,
     * copies owner and the UDN from SYSTEM, registers the two playlist notifications and loads the
     * current playlist list once.
     */
    fun initSomeRandomBitsOfDataThatHaventBeenMovedYetWhenTheProductInitialConnectionIsEstablished(
        product: LeoProduct) {
        leoProduct = product
        owner = leoProduct.SYSTEM.owner
        setUDN(leoProduct.SYSTEM.udid)

        val centre = NotificationCentre.instance()
        centre.registerReceiver(this, UnitiLibNotification.PLAYLIST_HELPER_DID_CHANGE)
        centre.registerReceiver(this, UnitiLibNotification.PLAYLIST_DID_CHANGE)
        playlistHelperDidUpdate()
    }

    /**
     * Delegates to the injected LocalizationUseCases with the input's name and ussi; it may return
     * null.
     */
    fun getLocalizedNameForInput(name: String, ussi: String): String? =
        localizationUseCases.getLocalizedInputName(name, ussi)

    /**
     * Looks the source up in sourceNames; a source with no recorded name gives the empty string.
     */
    override fun nameForSource(source: String): String =
        sourceNames.getOrDefault(source, "")

    /**
     * Returns 0 for a null source or one with no icon. Otherwise the source is passed through
     * StringUtils.stringByTrimmingCharactersInSet with the digits and '.', the result is looked up
     * in LEO_SOURCE_ICONS, and the theme attribute found is resolved through styledResource.
     */
    override fun iconResourceForSource(source: String?): Int {
        var resId = 0
        if (null != source) {
            val src = StringUtils.stringByTrimmingCharactersInSet(source, "0123456789.")
            val staticSource = LEO_SOURCE_ICONS[src]
            staticSource?.let {
                resId = NStreamApplication.getAppContext().styledResource(it)
            }
        }
        return resId
    }

    /**
     * Applies the last path component of the now-playing source as a non-user update, so the
     * browser is not switched for it unless no browse type was saved. Skipped while
     * sourceSelections is above zero.
     */
    private fun onSourceUpdate() {
        val source = leoProduct.NOW_PLAYING.source
        if (sourceSelections == 0) {
            val id = StringUtils.lastPathComponent(source)
            selectSource(id, false)
        }
    }

    /**
     * Works in two independent parts. First, if the source differs from the current one, the
     * product is asked for the matching input: an error posts INTERNAL_ERROR, a user request
     * switches only when the input exists and is selectable, and a device update just records the
     * source. Second, whether or not the source changed, the browser is set up for it.
     */
    override fun selectSource(source: String, userInitiated: Boolean) {
        // A null current source always counts as different, so the first selection after
        // connecting always queries the product.
        if (null == getCurrentSource() || getCurrentSource() != source) {
            leoProduct.INPUTS.inputForSource(source
            ) { input: LeoInput?, error: Throwable? ->
                if (null != error) {
                    NotificationCentre.instance()
                        .postNotification(
                            ErrorType.INTERNAL_ERROR, this,
                            "inputForSource failed: " + error.message
                        )
                } else if (userInitiated && null != input && input.selectable()) {
                    setCurrentSource(source)
                    // The counter rises before selectInput and falls in its callback whether or
                    // not that call succeeds, which keeps onSourceUpdate off for the whole round
                    // trip.
                    ++sourceSelections
                    input.selectInput { s: String?, ee: Throwable? -> --sourceSelections }
                } else if (!userInitiated) {
                    // this is just an update from notification
                    setCurrentSource(source)
                }
            }
        }

        val centre = NotificationCentre.instance()
        // User-selected INPUT_TIDAL. An existing TidalAPI login opens the browser straight away.
        // Stored credentials trigger a login first, with the browser hidden meanwhile. With
        // neither, nothing in the UI changes and INPUT_SOURCE_SELECTED is not posted.
        if (INPUT_TIDAL == source && userInitiated) {
            if (TidalAPI.instance().isLoggedIn(tidalOauthSupported())) {
                tidalLogin()
                BrowserUIHelper.instance().setType(BrowserType.TIDAL)
                centre.postNotification(
                    HomeActivity.Screen.MAIN_BROWSE,
                    this,
                    HomeActivity.Transition.CROSS_FADE
                )
            } else if (hasTidalLoginCredentials()) {
                setCanShowBrowser(false)
                // Inside this object expression, this refers to the completion handler, so the
                // handler is the sender of the error notification below.
                TidalAPI.instance().login(tidalOauthSupported(),
                    object : TidalAPI.CompletionHandler {
                        override fun onTidalLoginComplete(authenticated: Boolean, error: Throwable?) {
                            if (error != null) {
                                NotificationCentre.instance()
                                .postNotification(
                                    ErrorType.ERROR, this,
                                    MapUtils.map(
                                        R.id.title,
                                        R.string.ui_str_nstream_tidal_login_error_title,
                                        R.id.label1,
                                        NStreamApplication
                                            .getResourceContext()
                                            .getString(R.string.ui_str_nstream_tidal_login_error_message)
                                            + error.localizedMessage
                            )) } else {
                                // A successful login repeats the already-logged-in path and
                                // re-enables the browser that was hidden before the login started.
                                tidalLogin()
                                BrowserUIHelper.instance().setType(BrowserType.TIDAL)
                                setCanShowBrowser(true)
                                NotificationCentre.instance()
                                    .postNotification(
                                        HomeActivity.Screen.MAIN_BROWSE, this,
                                        HomeActivity.Transition.CROSS_FADE
                                )
                            }
                        }
                    })
            }
        } else
        {
            // Sources in BROWSER_TYPE_FOR_SOURCE show the browser. A user selection always sets
            // the browse type, while a device update sets it only when no last browse type was
            // saved, so a restored browse position survives. Unmapped sources hide the browser.
            // Non-user INPUT_TIDAL updates also arrive here.
            if (BROWSER_TYPE_FOR_SOURCE.containsKey(source)) {
                if (userInitiated) {
                    BrowserUIHelper.instance().setType(BROWSER_TYPE_FOR_SOURCE[source])
                } else if ("Nothing" == AppPrefs.getPreference("pref_browse_last_type", "Nothing")) {
                    BrowserUIHelper.instance().setType(BROWSER_TYPE_FOR_SOURCE[source])
                }
                setCanShowBrowser(true)
            } else {
                setCanShowBrowser(false)
            }
            centre.postNotification(Notification.INPUT_SOURCE_SELECTED, this, null)
        }
    }

    /**
     * Waits for the GOOGLECAST and INPUTS data to be complete, then rebuilds the sources. An error
     * posts INTERNAL_ERROR and leaves the current sources and names unchanged.
     */
    fun refreshAndConfigureInputs() {
        getInputsEnabled { b: Boolean?, error: Throwable? ->
            if (null != error) {
                NotificationCentre.instance()
                    .postNotification(
                        ErrorType.INTERNAL_ERROR, this,
                        "getinputsenabled failed: " + error.message
                    )
                return@getInputsEnabled
            }
            configureInputs()
        }
    }

    /**
     * Chains two forced ensureComplete calls: GOOGLECAST first, whose result and error are
     * ignored, then INPUTS, whose error alone decides the outcome (true when there is none).
     */
    private fun getInputsEnabled(onResult: LeoRootObject.OnResult<Boolean>) {
        leoProduct.GOOGLECAST.ensureComplete(
            { googlecastOk: Boolean?, error: Throwable? ->
                leoProduct.INPUTS.ensureComplete(
                    { inputsOK: Boolean?, ee: Throwable? -> onResult.result(null == ee, ee) },
                    true)
            }, true)
    }

    /**
     * Rebuilds sourceNames and the source list from INPUTS. Sources follow the fixed inputNames
     * order below, not the product's order. A product input is picked up when its last path
     * component contains one of these keys; for example, a source named dig2 matches dig. CORE
     * products return at once because their sources are fixed.
     */
    private fun configureInputs() {
        if (ProductType.CORE == productType) {
            return
        }
        val sources = ArrayList<String>()
        // Read before sourceNames is cleared. It must be non-null, because the !! in the
        // selectSource call below throws otherwise.
        val currentSourceQName = StringUtils.lastPathComponent(leoProduct.NOW_PLAYING.source)
        val inputs = leoProduct.INPUTS.inputsList
        sourceNames.clear()
        val inputNames = ArrayList<String>()
        inputNames.add(INPUT_UPNP)
        inputNames.add(INPUT_SPOTIFY)
        inputNames.add(INPUT_ANALOGUE)
        inputNames.add(INPUT_PHONO)
        inputNames.add(INPUT_DIGITAL)
        inputNames.add(INPUT_TIDAL)
        inputNames.add(INPUT_QOBUZ)
        inputNames.add(INPUT_CD)
        inputNames.add(INPUT_FM)
        inputNames.add(INPUT_DAB)
        inputNames.add(INPUT_IRADIO)
        inputNames.add(INPUT_USB)
        inputNames.add(INPUT_HDMI)
        inputNames.add(INPUT_BLUETOOTH)
        inputNames.add(INPUT_PREAMP)

        for (input in inputNames) {
            for (i in inputs) {
                // Inputs whose ussi yields no last path component are skipped.
                val sourceName: String = StringUtils.lastPathComponent(i.ussi) ?: continue
                if (sourceName.contains(input)) {
                    var inputName = i.alias
                    // Disabled inputs are left out of the source list but still get a display
                    // name.
                    if (!i.isDisabled) {
                        sources.add(sourceName)
                    }
                    // A user alias wins; an empty alias falls back to the localised name for the
                    // input.
                    if (StringUtils.isEmpty(inputName)) {
                        inputName = getLocalizedNameForInput(i.name, i.ussi)
                    }
                    sourceNames[sourceName] = inputName
                }
            }
        }
        // Re-syncs the current source as a device update before the new source list is published.
        selectSource(currentSourceQName!!, false)
        setSources(createSourceAssets(sources))
    }

    /**
     * Queues the album on PLAY_QUEUE and reports the same album back together with any error.
     */
    override fun playAlbum(album: LeoAlbum, onComplete: Device.OnComplete<LeoAlbum>) {
        leoProduct.PLAY_QUEUE.playAlbum(album) { _, error: Throwable? ->
            onComplete.result(album, error)
        }
    }

    /**
     * Empty when the product's playlist list is null.
     */
    val leoPlaylists: List<LeoPlaylist>
        get() = leoProduct.PLAYLISTS.playlistsList ?: emptyList()

    /**
     * Taken from the connection manager, not from leoProduct.
     */
    override fun getPlaylistHelper(): UnitiPlaylistHelper? {
        return DeviceManager.getConnectionManager().truePlaylistHelper
    }

    /**
     * Mirrors the helper's playlists into the base class as UpnpPlaylist wrappers, in index order.
     * CORE products and a null helper leave the base class untouched.
     */
    private fun playlistHelperDidUpdate() {
        if (ProductType.CORE == productType) {
            return
        }

        val helper = getPlaylistHelper()
        if (null != helper) {
            val count = helper.playlistCount()
            val playlists = ArrayList<UpnpPlaylist>()
            for (i in 0 until count) {
                playlists.add(UpnpPlaylist(helper.playlistAtIndex(i)))
            }
            setUpnpPlaylists(playlists)
        }
    }

    /**
     * Only queue operations can be full: PLAY_NOW is never blocked. Full means a free size of
     * exactly 0; in that case the user is shown a message and true is returned.
     */
    private fun playqueueFull(queueType: UPnPQueueType): Boolean {
        var playQueueFull = false
        if (queueType != UPnPQueueType.PLAY_NOW) {
            val freeSize = playQueueFreeSize
            if (freeSize == 0) {
                playQueueFull = true
                UserMessageQueue.sendUserMessage(
                    NStreamApplication.getResourceContext().getString(
                        R.string.ui_str_nstream_playlists_message_play_queue_full_no_tracks_can_be_added
                    )
                )
            }
        }
        return playQueueFull
    }

    /**
     * Passes straight to PLAY_QUEUE.moveTrack; the caller's handler receives the result.
     */
    fun playQueueMoveTrack(fromIndex: Int, toIndex: Int, resultHandler: LeoRootObject.OnResult<Boolean>) {
        leoProduct.PLAY_QUEUE.moveTrack(fromIndex, toIndex, resultHandler)
    }

    /**
     * Returns a new list holding the queue's tracks, so the caller can change it without touching
     * PLAY_QUEUE.tracksList.
     */
    fun playQueueTracks(): List<GenericTrack> {
        val tracks: MutableList<GenericTrack> = ArrayList()
        val presetTracks = leoProduct.PLAY_QUEUE.tracksList
        tracks.addAll(presetTracks)
        return tracks
    }

    fun playQueueTrackCount() = leoProduct.PLAY_QUEUE.tracksList.size

    fun playQueueTrackIndex() = leoProduct.PLAY_QUEUE.currentTrackIndex

    /**
     * Hands the tracks to playGenericTracks without a callback and, unlike playTracks, shows no
     * tracks-added message.
     */
    override fun <T : GenericTrack?> noUserMessagePlayTracks(tracks: List<T>) {
        leoProduct.PLAY_QUEUE.playGenericTracks(tracks, null)
    }

    /**
     * Stereo is always playable. The other two modes need their matching DeviceInfo capability.
     * Null and any other mode give false.
     */
    override fun audioModePlayable(audioMode: AudioMode?): Boolean {
        val dolbyAtmos = leoProduct.deviceInfo.hasCapability(DeviceInfo.Capability.DolbyAtmos)
        val sonyReality = leoProduct.deviceInfo.hasCapability(DeviceInfo.Capability.Sony360Reality)
        return audioMode == AudioMode.Stereo ||
                (audioMode == AudioMode.DolbyAtmos && dolbyAtmos ) ||
                (audioMode == AudioMode.Sony360Reality && sonyReality)
    }

    /**
     * Uses the same argument pattern as playOrQueueTracksNow (not next, play now, starting at
     * index), then shows the tracks-added message with the track count. No full-queue check is
     * made here.
     */
    override fun <T : GenericTrack?> playTracks(tracks: List<T>, index: Int) {
        leoProduct.PLAY_QUEUE.queueGenericTracks(tracks, leoProduct, false, true, index,null)
        showTracksAddedMessage(tracks.size)
    }

    /**
     * An empty queue starts playback at index 0; otherwise the tracks are added with index -1, and
     * next decides where they go. Example: size 0 gives playNow true and index 0; size 12 gives
     * playNow false and index -1.
     */
    override fun <T : GenericTrack?> queueTracks(tracks: List<T>, next: Boolean) {
        if (playqueueFull(if (next) UPnPQueueType.QUEUE_NEXT else UPnPQueueType.QUEUE_LAST)) {
            return
        } else {
            val pq_size = leoProduct.PLAY_QUEUE.size()
            val playNow = pq_size == 0
            val index = if (playNow) 0 else -1
            leoProduct.PLAY_QUEUE.queueGenericTracks(
                tracks, leoProduct,
                next,
                playNow,
                index,
                null
            )
            showTracksAddedMessage(tracks.size)
        }
    }

    /**
     * Prompts for a name, pre-filled with the object's name, and creates a playlist holding the
     * object. A 409 conflict shows an already-exists dialog whose OK reopens the prompt. Any other
     * error posts INTERNAL_ERROR, and success shows nothing.
     */
    fun addNewPlaylist(trackOrAlbumOrFavOrPlaylist: LeoUSSIObject) {
        val result = object : LeoRootObject.OnResult<Boolean?> {
            override fun result(aBoolean: Boolean?, error: Throwable?) {
                if (null != error) {
                    // The conflict is recognised by comparing the whole error message text, so any
                    // other wording is treated as an ordinary failure.
                    if ("Leo server sent an error response (409)" != error.message) {
                        NotificationCentre.instance().postNotification(
                            ErrorType.INTERNAL_ERROR,
                            this,
                            "create playlist failed: " + (error.message
                        ))
                    } else {
                        val builder =
                            AlertDialog.Builder(
                                NStreamApplication.getCurrentActivity()
                            )
                                .setTitle(R.string.ui_str_nstream_playlists_message_a_playlist_with_this_name_already_exists)
                        // Here this is the result object, so a retry reuses the same handler and
                        // each further conflict offers another retry.
                        builder.setPositiveButton(R.string.ui_str_nstream_general_ok
                        ) { dialog: DialogInterface?, which: Int ->
                            addNewPlaylist(
                                trackOrAlbumOrFavOrPlaylist.name,
                                NestedAddNewPlaylistItemHandler(
                                    trackOrAlbumOrFavOrPlaylist,
                                    this
                                )
                            )
                        }
                            .show()
                    }
                }
            }
        }
        addNewPlaylist(
            trackOrAlbumOrFavOrPlaylist.name,
            AddNewPlaylistItemHandler(trackOrAlbumOrFavOrPlaylist, result)
        )
    }

    /**
     * Same flow for a list of tracks. The suggested name is the first track's name, or the
     * new-playlist label when the list is empty.
     */
    fun addNewPlaylist(trackList: List<LeoTrack>) {
        val defaultName = if (trackList.isNotEmpty()) trackList.first().name
        else NStreamApplication.getCurrentActivity()
            .getString(R.string.ui_str_nstream_playlists_button_new_playlist)

        val result = object : LeoRootObject.OnResult<Boolean?> {
            override fun result(aBoolean: Boolean?, error: Throwable?) {
                if (null != error) {
                        if ("Leo server sent an error response (409)" != error.message) {
                        NotificationCentre.instance().postNotification(
                            ErrorType.INTERNAL_ERROR,
                            this,
                            "create playlist failed: " + (error.message
                        ))
                    } else {
                        val builder =
                            AlertDialog.Builder(
                                NStreamApplication.getCurrentActivity()
                            )
                                .setTitle(R.string.ui_str_nstream_playlists_message_a_playlist_with_this_name_already_exists)
                        builder.setPositiveButton(R.string.ui_str_nstream_general_ok
                        ) { dialog: DialogInterface?, which: Int ->
                            addNewPlaylist(
                                defaultName,
                                NestedAddNewPlaylistTracksHandler(trackList, this)
                            )
                        }
                            .show()
                    }
                }
            }
        }
        addNewPlaylist(
            defaultName,
            AddNewPlaylistTracksHandler(trackList, result)
        )
    }

    /**
     * Shows a text prompt and hands a non-empty name to onOK. With no current activity nothing is
     * shown and onOK is never called. An empty name closes the dialog without creating anything. A
     * null onOK throws when OK is pressed with a name.
     */
    private fun addNewPlaylist(defaultName: String?, onOK: NewPlaylistHandler?) {
        val activity = NStreamApplication.getCurrentActivity()
        if (null != activity) {
            val input = EditText(activity)
            input.setText(defaultName)
            input.setSelectAllOnFocus(true)
            AlertDialog
                .Builder(activity)
                .setTitle(R.string.ui_str_nstream_playlists_button_new_playlist)
                .setView(input)
                .setPositiveButton(R.string.ui_str_nstream_general_ok
                ) { dialog: DialogInterface?, which: Int ->
                    val name = input.text.toString()
                    if (name.isEmpty()) {
                        return@setPositiveButton
                    }
                    onOK!!.createPlaylist(leoProduct, name)
                }
                .setNegativeButton(R.string.ui_str_nstream_general_cancel, null)
                .show()
        }
    }

    /**
     * Both flags come from queueType: QUEUE_NEXT sets next, PLAY_NOW sets play now, and QUEUE_LAST
     * sets neither. Because playqueueFull never blocks PLAY_NOW, only the two queue types can be
     * refused.
     */
    override fun playOrQueueTracksNow(
        tracks: List<GenericTrack?>?,
        queueType: UPnPQueueType,
        fromIndex: Int
    ) {
        if (playqueueFull(queueType)) {
            return
        }
        leoProduct.PLAY_QUEUE.queueGenericTracks(tracks, leoProduct, queueType == UPnPQueueType.QUEUE_NEXT, queueType == UPnPQueueType.PLAY_NOW, fromIndex, null)
    }

    /**
     * Queue capacity converted to Int.
     */
    override fun getPlayQueueTotalSize(): Int {
        return leoProduct.PLAY_QUEUE.capacity.toInt()
    }

    /**
     * Capacity minus the tracks already queued, for example 500 - 480 = 20; playqueueFull treats a
     * result of 0 as full.
     */
    override fun getPlayQueueFreeSize(): Int {
        return leoProduct.PLAY_QUEUE.capacity - leoProduct.PLAY_QUEUE.totalCount.toInt()
    }

    /**
     * Maps each playlist's ussi to its name in the product's list order; a repeated ussi keeps the
     * last name seen.
     */
    val playlistUssiToNames: Map<String, String?>
        get() {
            val names: MutableMap<String, String?> = LinkedHashMap()
            for (pl in leoProduct.PLAYLISTS.playlistsList) {
                names[pl.ussi] = pl.name
            }
            return names
        }

    /**
     * Creation step for the new-playlist prompt: addNewPlaylist calls createPlaylist with the
     * product once the user has entered a non-empty name.
     */
    interface NewPlaylistHandler {
        fun createPlaylist(product: LeoProduct, name: String)
    }

    /**
     * Dispatches by type. Favourites whose version is 1.4.0 or later play themselves. Older
     * favourites work only for radio streams, which are rebuilt as a LeoRadioObject with the
     * favourite's name, station id and key; any other old favourite fails with a RuntimeException.
     * Radio objects, spotify presets and albums use their own paths, and anything else is
     * completed, its tracks fetched and played from index 0.
     */
    override fun play(leoObj: LeoRootObject, onComplete: Device.OnComplete<Any?>?) {
        if (leoObj is LeoFavourite) {
            if (leoObj.compareVersion("1.4.0") >= 0) {
                leoObj.play { o: Any?, error: Throwable? -> onComplete?.result(o, error) }
                return
            }
            val favObject = leoObj.getObject()
            if (favObject is LeoRadioObject && "object.stream.radio" == favObject.classType) {
                val station = LeoRadioObject(favObject.ussi, leoObj.name, leoObj.productItem)
                station.setStationId(leoObj.stationId)
                station.setStationKey(leoObj.stationKey)
                leoProduct.INPUTS.playRadio(station) { `object`, error -> onComplete?.result(`object`, error) }
            } else {
                onComplete?.result(null,
                    RuntimeException("Unable to get Favourited object for " + leoObj.name))
            }
        } else if (leoObj is LeoRadioObject) {
            leoProduct.INPUTS.playRadio(leoObj) { `object`, error ->
                onComplete?.result(`object`, error)
            }
        } else if (leoObj is LeoSpotifyPreset) {
            leoObj.play{ preset, error ->
                onComplete?.result(preset, error)}
        } else if (leoObj is LeoAlbum) {
            playAlbum(leoObj) { album, error ->
                onComplete?.result(album, error)
            }
        } else {
            // The ensureComplete result is not checked; only an error from tracks is reported. On
            // success, playTracks also shows the tracks-added message.
            leoObj.ensureComplete { b, ee ->
                leoObj.tracks { data, error ->
                    if (null == error) {
                        playTracks(data, 0)
                        onComplete?.result(null, null)
                    } else {
                        onComplete?.result(null, error)
                    }
                }
            }
        }
    }

    /**
     * Unpacks the id with NaimIdentifyBodger.unpack and plays the first spotify preset whose
     * identifier the unpacked ussi ends with; no match does nothing.
     */
    override fun play(spotify: SpotifyId) {
        val ussi = NaimIdentifyBodger.unpack(spotify).id
        val presets = leoProduct.SPOTIFY.spotifyPresets
        var preset: LeoSpotifyPreset? = null
        for (pN in presets) {
            if (ussi.endsWith(pN.identifier())) {
                preset = pN
                break
            }
        }
        preset?.play(null)
    }

    /**
     * A presetId matches either the favourite's ussi or its favouriteUssi; the first match in
     * leoPresets plays.
     */
    override fun play(presetId: PresetId) {
        val preset = leoPresets.firstOrNull {
            it.ussi == presetId.value || presetId.value == it.favouriteUssi
        }
        preset?.play(null)
    }

    /**
     * Errors are reported only when a failure callback is given; success is silent.
     */
    fun delete(leoObj: LeoSpotifyPreset, onCommandFailed: Device.OnCommandFailed?) {
        leoObj.delete { `object`: Any?, error: Throwable? ->
            if (error != null && onCommandFailed != null) {
                onCommandFailed.deviceCommandFailed(error)
            }
        }
    }

    /**
     * Deletes without a callback, so no outcome is reported to the caller.
     */
    fun delete(playlist: LeoPlaylist) { playlist.delete(null) }

    /**
     * The full check runs before the tracks are fetched. A fetch error or an empty list queues
     * nothing and reports nothing. Emptiness is judged by totalCount here, whereas
     * queueTracks(tracks) uses size().
     */
    override fun queueTracks(leoObj: LeoRootObject, next: Boolean) {
        if (playqueueFull(if (next) UPnPQueueType.QUEUE_NEXT else UPnPQueueType.QUEUE_LAST)) {
            return
        }
        leoObj.tracks { list, ex ->
            if (null == ex) {
                if (list.size > 0) {
                    val totalCount = leoProduct.PLAY_QUEUE.totalCount
                    val playNow = totalCount.toInt() == 0
                    val index = if (playNow) 0 else -1
                    leoProduct.PLAY_QUEUE.queueGenericTracks(list, leoProduct,
                        next, playNow, index,null)
                }
            }
        }
    }

    /**
     * Fetches the object's tracks, then opens the new-playlist prompt for them; a fetch error does
     * nothing.
     */
    fun addToNewPlaylist(leoObj: LeoRootObject) {
        leoObj.tracks { data, error ->
            if (null == error) {
                addNewPlaylist(data)
            }
        }
    }

    /**
     * Both a fetch error and an addTracks error reach onFail; success is silent.
     */
    fun addToPlaylist(leoObj: LeoRootObject, playlist: LeoPlaylist, onFail: Device.OnCommandFailed) {
        leoObj.tracks { data, error ->
            if (null == error) {
                playlist.addTracks(data) { list, ex ->
                    if (null != ex) {
                        onFail.deviceCommandFailed(ex)
                    }
                }
            } else {
                onFail.deviceCommandFailed(error)
            }
        }
    }

    /**
     * Finds the playlist by ussi among leoPlaylists; an unknown id does nothing and does not call
     * onFail.
     */
    fun addToPlaylist(playlistId: String, tracks: List<LeoTrack>, onFail: Device.OnCommandFailed) {
        val playlist = leoPlaylists.firstOrNull {
            playlistId == it.ussi
        }
        playlist ?.let {
            playlist.addTracks(tracks) { list, ex ->
            if (null != ex) {
                onFail.deviceCommandFailed(ex)
            }
        } }
    }

    /**
     * On success the interface is dereferenced with !!, so a null interface without an error
     * throws.
     */
    override fun getMacAddress(onComplete: Device.OnComplete<String?>) {
        leoProduct.NETWORK.getNetworkInterface { lni: LeoNetworkInterface?, error: Throwable? ->
            if (null == error) {
                onComplete.result(lni!!.macAddress, null)
            } else {
                onComplete.result(null, error)
            }
        }
    }

    /**
     * The check follows the product's OAuth support: stored OAuth credentials when it is
     * supported, a stored username and password otherwise.
     */
    override fun hasTidalLoginCredentials(): Boolean =
        when (leoProduct.TIDAL.tidalOAuthSupported) {
            true -> TidalAPI.hasOAuthLoginCredentials()
            else -> TidalAPI.hasUsernamePassword()
        }

    /**
     * Pushes the app's stored TidalAPI credentials to the product, using the same OAuth split as
     * hasTidalLoginCredentials. The non-OAuth login is sent without a callback.
     */
    override fun tidalLogin() {
        if (leoProduct.TIDAL.tidalOAuthSupported) {
            leoProduct.TIDAL.oAuthLogin(
                TidalAPI.getAccessToken(),
                TidalAPI.getRefreshToken(),
                TidalAPI.instance().userId
            )
        } else {
            leoProduct.TIDAL.login(
                TidalAPI.getUsername(),
                TidalAPI.getPassword(), null
            )
        }
    }

    /**
     * The callback, when given, receives true exactly when no throwable came back.
     */
    override fun tidalLogout(onComplete: Device.OnComplete<Boolean?>?) {
        if (leoProduct.TIDAL.tidalOAuthSupported) {
            leoProduct.TIDAL.oAuthLogout { o: Any?, throwable: Throwable? ->
                if (onComplete != null) onComplete.result(throwable == null, throwable)
            }
        } else {
            leoProduct.TIDAL.logout { o: Any?, throwable: Throwable? ->
                if (onComplete != null) onComplete.result(throwable == null, throwable)
            }
        }
    }

    override fun hasTidalSupport(): Boolean =
        leoProduct.deviceInfo.hasCapability(DeviceInfo.Capability.Tidal)

    override fun tidalOauthSupported(): Boolean =
        leoProduct.TIDAL.tidalOAuthSupported

    /**
     * True when any input's ussi equals the QOBUZ raw value exactly. configureInputs, by contrast,
     * matches on part of the last path component.
     */
    override fun hasQobuzSupport(): Boolean {
        var hasQobuz = false
        val inputs: List<LeoInput> = leoProduct.INPUTS.inputsList
        for (i in inputs) {
            if (i.ussi == LeoInput.Input.QOBUZ.rawValue) {
                hasQobuz = true
                break
            }
        }
        return hasQobuz
    }

    /**
     * The answers from here to the end of the class are fixed for every product of this class,
     * whatever its capabilities.
     */
    override fun isSearchEnabled(): Boolean = true

    /**
     * On success reads OUTPUTS.position after the request completes; on error reports 0 together
     * with the error.
     */
    fun getRoomPosition(onComplete: Device.OnComplete<Int?>) {

        leoProduct.OUTPUTS.getRoomPosition{ b, ex ->
            if (ex == null) {
                val position = leoProduct.OUTPUTS.position
                onComplete.result(position.toInt(), null)
            } else {
                onComplete.result(0, ex)

            }
        }
    }

    fun setRoomPosition(roomPosition: Int) {
        leoProduct.OUTPUTS.setRoomPosition(roomPosition)
    }

    /**
     * Converts the returned light theme value with toInt(); on error the callback gets null with
     * the error.
     */
    override fun getLightingLevel(onComplete: Device.OnComplete<Int?>) {
        leoProduct.USER_INTERFACE.getLightTheme{ s, ex ->
            if (ex == null) {
                onComplete.result(s.toInt(), null)
            } else {
                onComplete.result(null, ex)
            }
        }
    }

    override fun setLightLevel(lightLevel: Int) {
        leoProduct.USER_INTERFACE.setLightTheme(lightLevel, null)
    }

    override fun getDsdSupported(): Boolean = true

    override fun testFirmwareSupportsOAuth(firmwareSupportsOAuth: Boolean) {
        leoProduct.TIDAL.testFirmwareSupportsOAuth(firmwareSupportsOAuth)
    }

    override fun necessaryDelayForInputBrowserSwitch() = 0

    override fun presetRenamingSupported(): Boolean = false

    override fun presetReorderingSupported(): Boolean = true

    override fun hasLocalMusicSearchSupport(): Boolean = true


    companion object {
        const val TAG = "Leo"

        // Services
        const val MUSIC_SERVICE_TIDAL = "tidal"
        const val MUSIC_SERVICE_QOBUZ = "qobuz"

        const val MUSIC_SERVICE_MODEL_TYPE_ALBUM = "albums"
        const val MUSIC_SERVICE_MODEL_TYPE_TRACK = "tracks"
        const val MUSIC_SERVICE_MODEL_TYPE_PLAYLIST = "playlists"

        // Inputs
        const val INPUT_FM = "fm"
        /**
         * Input keys are matched against the last path component of an input ussi in
         * configureInputs, and they key the browse-type and icon maps below.
         */
        const val INPUT_DAB = "dab"
        const val INPUT_HDMI = "hdmi"
        const val INPUT_USB = "usb"
        const val INPUT_IRADIO = "radio"
        const val INPUT_UPNP = "upnp"
        const val INPUT_TIDAL = "tidal"
        const val INPUT_QOBUZ = "qobuz"
        const val INPUT_ROON = "roon"
        const val INPUT_CHROMECAST = "gcast"
        const val INPUT_AIRPLAY = "airplay"
        const val INPUT_MULTIROOM = "multiroom"
        const val INPUT_PLAY_QUEUE = "playqueue"
        const val INPUT_ANALOGUE = "ana"
        const val INPUT_PHONO = "phono"
        const val INPUT_DIGITAL = "dig"
        const val INPUT_CD = "cd"
        const val INPUT_BLUETOOTH = "bluetooth"
        const val INPUT_PREAMP = "preamp"

        /**
         * Alias of INPUT_CHROMECAST; it is the key used in LEO_SOURCE_ICONS.
         */
        const val INPUT_GOOGLECAST = INPUT_CHROMECAST
        const val INPUT_SPOTIFY = "spotify"
        const val INPUT_QQ_MUSIC = "qq"

        /**
         * Keys of the fixed my-music sources that a CORE product offers instead of inputs.
         */
        const val MY_MUSIC_ALL = "mymusic_all"
        const val MY_MUSIC_ALBUMS = "mymusic_albums"
        const val MY_MUSIC_ARTISTS = "mymusic_artists"
        const val MY_MUSIC_GENRES = "mymusic_genres"
        const val MY_MUSIC_NEWEST_MUSIC = "mymusic_newestmusic"
        const val MY_MUSIC_COMPOSERS = "mymusic_composers"
        const val MY_MUSIC_CONDUCTORS = "mymusic_conductors"
        const val MY_MUSIC_PLAYLISTS = "mymusic_playlists"
        const val MY_MUSIC_FAV_ALBUMS = "mymusic_fav_albums"
        const val MY_MUSIC_FAV_ARTISTS = "mymusic_fav_artists"
        const val MY_MUSIC_FAV_TRACKS = "mymusic_fav_tracks"

        /**
         * Sources that can show a browser, with the browse type each one opens. selectSource hides
         * the browser for any source not listed here, and connectedToLeo falls back to LEO_MORE
         * for them.
         */
        private val BROWSER_TYPE_FOR_SOURCE: Map<String, BrowserType> =
            mapOf(
                MY_MUSIC_ALBUMS to BrowserType.LEO_ALBUMS,
                MY_MUSIC_ARTISTS to BrowserType.LEO_ARTISTS,
                MY_MUSIC_GENRES to BrowserType.LEO_GENRES,
                MY_MUSIC_NEWEST_MUSIC to BrowserType.LEO_NEWEST_MUSIC,
                MY_MUSIC_COMPOSERS to BrowserType.LEO_COMPOSERS,
                MY_MUSIC_CONDUCTORS to BrowserType.LEO_CONDUCTORS,
                MY_MUSIC_ALL to BrowserType.LEO_MORE,
                INPUT_IRADIO to BrowserType.IRADIO,
                INPUT_UPNP to BrowserType.UPNP,
                INPUT_USB to BrowserType.USB,
                INPUT_DAB to BrowserType.DAB,
                INPUT_TIDAL to BrowserType.TIDAL
            )
        /**
         * String resources naming the CORE sources; initDataOnConnection replaces the MY_MUSIC_ALL
         * title with the leo-more label.
         */
        private val CORE_SOURCE_NAMES: Map<String, Int> =
            mapOf(
                MY_MUSIC_ALBUMS to R.string.ui_str_nstream_albums_title,
                MY_MUSIC_ARTISTS to R.string.ui_str_nstream_artists_title,
                MY_MUSIC_GENRES to R.string.ui_str_nstream_genres_title,
                MY_MUSIC_NEWEST_MUSIC to R.string.ui_str_nstream_newest_music_title,
                MY_MUSIC_COMPOSERS to R.string.ui_str_nstream_composers_title,
                MY_MUSIC_CONDUCTORS to R.string.ui_str_nstream_conductors_title,
                MY_MUSIC_PLAYLISTS to R.string.ui_str_nstream_playlists_title,
                MY_MUSIC_FAV_ALBUMS to R.string.ui_str_nstream_fav_albums_title,
                MY_MUSIC_FAV_ARTISTS to R.string.ui_str_nstream_fav_artists_title,
                MY_MUSIC_ALL to R.string.ui_str_nstream_my_music_title
            )

        /**
         * Theme attributes for source icons, resolved in iconResourceForSource; INPUT_PREAMP
         * reuses the analogue icon.
         */
        private val LEO_SOURCE_ICONS: Map<String, Int> =
            mapOf(
                MY_MUSIC_ALBUMS to R.attr.ui__button_home_screen_source_albums,
                MY_MUSIC_ARTISTS to R.attr.ui__button_home_screen_source_artists,
                MY_MUSIC_GENRES to R.attr.ui__button_home_screen_source_genres,
                MY_MUSIC_NEWEST_MUSIC to R.attr.ui__button_home_screen_source_newest_cds,
                MY_MUSIC_COMPOSERS to R.attr.ui__button_home_screen_source_composers,
                MY_MUSIC_CONDUCTORS to R.attr.ui__button_home_screen_source_conductors,
                MY_MUSIC_PLAYLISTS to R.attr.ui__button_home_screen_source_playlists,
                MY_MUSIC_FAV_ALBUMS to R.attr.ui__button_home_screen_source_favourite_albums,
                MY_MUSIC_FAV_ARTISTS to R.attr.ui__button_home_screen_source_favourite_artists,
                MY_MUSIC_FAV_TRACKS to R.attr.ui__button_home_screen_source_favourite_tracks,
                MY_MUSIC_ALL to R.attr.ui__button_home_screen_source_my_music,
                INPUT_GOOGLECAST to R.attr.ui__button_home_screen_source_chromecast,
                INPUT_IRADIO to R.attr.ui__button_home_screen_source_iradio,
                INPUT_CD to R.attr.ui__button_home_screen_source_cd,
                INPUT_FM to R.attr.ui__button_home_screen_source_fm,
                INPUT_DAB to R.attr.ui__button_home_screen_source_dab,
                INPUT_UPNP to R.attr.ui__button_home_screen_source_upnp,
                INPUT_PLAY_QUEUE to R.attr.ui__button_home_screen_source_play_queue,
                INPUT_USB to R.attr.ui__button_home_screen_source_usb,
                INPUT_ANALOGUE to R.attr.ui__button_home_screen_source_analogue,
                INPUT_DIGITAL to R.attr.ui__button_home_screen_source_digital,
                INPUT_BLUETOOTH to R.attr.ui__button_home_screen_source_bluetooth,
                INPUT_SPOTIFY to R.attr.ui__button_home_screen_source_spotify,
                INPUT_TIDAL to R.attr.ui__button_home_screen_source_tidal,
                INPUT_HDMI to R.attr.ui__button_home_screen_source_hdmi,
                INPUT_PREAMP to R.attr.ui__button_home_screen_source_analogue,
                INPUT_QOBUZ to R.attr.ui__button_home_screen_source_qobuz,
                INPUT_PHONO to R.attr.ui__button_home_screen_source_phono
            )

        /**
         * The when has no else branch, so adding a LeoModel constant stops compilation until it is
         * mapped here. Generic, Toradex and Unknown all map to UNKNOWN.
         */
        @JvmStatic
        fun productTypeFromModel(model:LeoModel):ProductType {
            return when(model) {
                LeoModel.Generic -> ProductType.UNKNOWN
                LeoModel.UnitiCI -> ProductType.UNITI_CI
                LeoModel.Muso2 -> ProductType.MUSO2
                LeoModel.Qb2 -> ProductType.MUSO_QB2
                LeoModel.Core -> ProductType.CORE
                LeoModel.Atom -> ProductType.ATOM
                LeoModel.Star -> ProductType.STAR
                LeoModel.Nova -> ProductType.NOVA
                LeoModel.Nova_PE -> ProductType.NOVA_PE
                LeoModel.Toradex -> ProductType.UNKNOWN
                LeoModel.AtomHeadphone -> ProductType.ATOM_HEADPHONE
                LeoModel.Unknown -> ProductType.UNKNOWN
                LeoModel.ND5XS2 -> ProductType.ND5XS2
                LeoModel.NDX2 -> ProductType.NDX2
                LeoModel.ND555 -> ProductType.ND555
                LeoModel.NSC222 -> ProductType.NSC222
                LeoModel.NSS333 -> ProductType.NSS333
                LeoModel.Diva -> ProductType.DIVA
            }
        }

        /**
         * The selected device when it is a Leo, else null.
         */
        @JvmStatic
        fun selectedLeoDevice(): Leo? = DeviceManager.deviceManager().selectedDevice as? Leo

        /**
         * Returns the discovered Leo whose leoProduct equals the argument. first throws
         * NoSuchElementException when none matches, and the predicate has already checked the type
         * before the cast.
         */
        @JvmStatic
        fun deviceForLeoProduct(leoProduct: LeoProduct): Leo = DeviceManager.deviceManager().discoveredDevices.first {
            it is Leo && it.leoProduct == leoProduct }
                as Leo

    }
}
