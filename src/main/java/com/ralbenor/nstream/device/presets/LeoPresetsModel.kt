/*
 * Adapts a Leo device's favourites feed and preset commands to the Presets interface. The
 * constructor subscribes to a LeoFavourites source, and each successful update replaces
 * observablePresets with the device's presets wrapped as PresetImpl, so getPreset only sees what
 * the last update delivered. Track, album and playlist ids are sent straight to the device under a
 * service name taken from their source. DAB, FM, internet radio and Spotify ids are first unpacked
 * by WorkaroundNaimCatalogue into a catalogue favourite, which is then checked or changed.
 * Capability flags fixed at construction decide which kinds of item the caller may offer as
 * presets.
 */
package com.ralbenor.nstream.device.presets

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Preset
import com.prirador.domain.entities.media.Presetted
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.leo.LeoFavourite
import com.ralbenor.leo.LeoFavourites
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.naimproduct.implementations.PresetImpl
import com.ralbenor.naimproduct.model.Presets
import com.ralbenor.naimproductrepository.models.favourites.Favourites
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.favourites.FavouritesImpl
import com.ralbenor.nstream.repository.WorkaroundNaimCatalogue

import kotlinx.coroutines.flow.MutableStateFlow

import timber.log.Timber

class LeoPresetsModel: Presets {

    private val device: Leo
    private val favourites: Favourites
    private val hasPresetsCapability: Boolean
    private val hasMusicServicesCapability: Boolean
    /**
     * Starts empty and stays empty until the data source's first successful callback; a failed
     * callback leaves the last list in place.
     */
    override val observablePresets = MutableStateFlow<List<Preset>>(emptyList())

    constructor(dataSource: LeoFavourites, device: Leo, favourites: Favourites, hasPresetsCapability: Boolean, hasMusicServicesCapability: Boolean) {
        this.device = device
        this.favourites = favourites
        this.hasPresetsCapability = hasPresetsCapability
        this.hasMusicServicesCapability = hasMusicServicesCapability
        // The property initialiser for observablePresets runs before this body, so a callback that
        // fires at once during subscription can already write to it.
        observePresets(dataSource)
    }

    /**
     * Linear search over the latest snapshot; gives null when the id is absent, including before
     * the first update arrives.
     */
    override fun getPreset(presetId: PresetId): Preset? =
        observablePresets.value.firstOrNull { it.id == presetId }

    override fun getPresetted(presetId: PresetId): Presetted? {
        // The preset id's value is reused as a favourite id, so this lookup goes through the
        // favourites repository rather than through observablePresets.
        val favouriteId = FavouritesImpl.FavoriteIdImpl(presetId.value)
        return when(val favourited = favourites.getFavourited(favouriteId)) {
            is Favourited.Track -> Presetted.Track(favourited.trackId)
            is Favourited.Album -> Presetted.Album(favourited.albumId)
            is Favourited.Artist -> Presetted.Artist(favourited.artistId)
            is Favourited.Playlist -> Presetted.Playlist(favourited.playlistId)
            is Favourited.Spotify -> Presetted.Spotify(favourited.spotifyId)
            is Favourited.DabRadio -> Presetted.DabRadio(favourited.dabRadioId)
            is Favourited.FmRadio -> Presetted.FmRadio(favourited.fmId)
            is Favourited.IRadio -> Presetted.IRadio(favourited.iRadioId)
            else -> {
                // Covers a null lookup result and any Favourited kind not matched above; the
                // caller gets null.
                Timber.e("${presetId.value} is not a legitimate preset.")
                null
            }
        }
    }

    override suspend fun movePreset(from: Int, to: Int) {
        device.movePreset(from, to)
    }

    private fun observePresets(dataSource: LeoFavourites) {
        dataSource.observe { favourites, error ->
            if (favourites != null ) {
                observablePresets.value = getPresets(favourites)
            } else {
                // Only logs; observablePresets keeps whatever it held before.
                Timber.e("Failed to observe presets" + error.localizedMessage.orEmpty())
            }
        }
    }

    private fun getPresets(favourites: LeoFavourites): List<Preset> {
        return favourites.presets.map { PresetImpl(it) }
    }

    /**
     * Needs both capabilities and a TIDAL or QOBUZ source; for example, with both flags true, a
     * NAIM source still gives false.
     */
    override fun canPresetMusicServices(source: SourceType): Boolean = (hasPresetsCapability && hasMusicServicesCapability &&
            (source == SourceType.TIDAL || source == SourceType.QOBUZ))

    override fun canPresetDabRadio(): Boolean = hasPresetsCapability

    override fun canPresetFmRadio(): Boolean = hasPresetsCapability

    override fun canPresetIRadio(): Boolean = hasPresetsCapability

    override fun canPresetSpotify(): Boolean = hasPresetsCapability

    override fun isPreset(trackId: TrackId): Boolean {
        val service = getService(trackId)
        // Ids from sources with no service name (NAIM, UPNP) are reported as not preset without
        // asking the device; the second argument names the kind of item on the device.
        return if( service != null ) device.isPreset(service, "tracks", trackId.value) else false
    }

    override fun isPreset(albumId: AlbumId): Boolean {
        val service = getService(albumId)
        return if( service != null ) device.isPreset(service, "albums", albumId.value) else false
    }

    override fun isPreset(playlistId: PlaylistId): Boolean {
        val service = getService(playlistId)
        return if( service != null ) device.isPreset(service, "playlists", playlistId.value) else false
    }

    override fun isPreset(dabRadioId: DabRadioId): Boolean {
        // The id is split into an index string and a catalogue. The favourite is then found by
        // favourite USSI only, and is preset when some device preset's identifier equals its ussi.
        // The result is false when no favourite matches or the device has no preset list.
        val (index, catalogue) = WorkaroundNaimCatalogue.unbodgeLeoItem(dabRadioId.value)
        val favourite = catalogue.FAVOURITES.getFavouriteForFavouriteUSSI(index) ?: return false
        val presets = device.presets ?: return false
        return presets.any { it.identifier == favourite.ussi }
    }

    override fun isPreset(fmRadioId: FmRadioId): Boolean {
        val (index, catalogue) = WorkaroundNaimCatalogue.unbodgeLeoItem(fmRadioId.value)
        val favourite = catalogue.FAVOURITES.getFavouriteForFavouriteUSSI(index) ?: return false
        val presets = device.presets ?: return false
        return presets.any { it.identifier == favourite.ussi }
    }

    override fun isPreset(iRadioId: IRadioId): Boolean {
        // Goes through leoFavouriteWorkaround, so a "favourites/" path index is also accepted. The
        // inner false covers a null device preset list, and the outer one covers a favourite that
        // cannot be found.
        return leoFavouriteWorkaround(iRadioId.value) { favourite ->
            device.presets?.any { it.identifier == favourite.ussi } ?: false
        } ?: false
    }

    override fun isPreset(spotifyId: SpotifyId): Boolean {
        val (index, catalogue) = WorkaroundNaimCatalogue.unbodgeLeoItem(spotifyId.value)
        val favourite = catalogue.FAVOURITES.getFavouriteForFavouriteUSSI(index) ?: return false
        val presets = device.presets ?: return false
        return presets.any { it.identifier == favourite.ussi }
    }

    override fun setPreset(trackId: TrackId, presetId: Int) {
        // Does nothing for NAIM or UPNP ids, because getService gives null for them.
        getService(trackId)?.let {
            device.setPreset(it, "tracks", trackId.value, presetId)
        }
    }

    override fun setPreset(albumId: AlbumId, presetId: Int) {
        getService(albumId)?.let {
            device.setPreset(it, "albums", albumId.value, presetId)
        }
    }

    override fun setPreset(playlistId: PlaylistId, presetId: Int) {
        getService(playlistId)?.let {
            device.setPreset(it, "playlists", playlistId.value, presetId)
        }
    }

    override fun setPreset(dabRadioId: DabRadioId, presetId: Int) {
        leoFavouriteWorkaround(dabRadioId.value) {
            // A presetId of 0 calls the no-argument setPreset, and any other number is passed on,
            // so 3 becomes setPreset(3). Nothing happens when the favourite cannot be resolved.
            if (presetId == 0) it.setPreset() else it.setPreset(presetId)
        }
    }

    override fun setPreset(fmRadioId: FmRadioId, presetId: Int) {
        leoFavouriteWorkaround(fmRadioId.value) {
            if (presetId == 0) it.setPreset() else it.setPreset(presetId)
        }
    }

    override fun setPreset(iRadioId: IRadioId, presetId: Int) {
        leoFavouriteWorkaround(iRadioId.value) {
            if (presetId == 0) it.setPreset() else it.setPreset(presetId)
        }
    }

    override fun setPreset(spotifyId: SpotifyId, presetId: Int) {
        leoFavouriteWorkaround(spotifyId.value) {
            if (presetId == 0) it.setPreset() else it.setPreset(presetId)
        }
    }

    override fun clearPreset(trackId: TrackId) {
        getService(trackId)?.let {
            device.clearPreset(it, "tracks", trackId.value)
        }
    }

    override fun clearPreset(albumId: AlbumId) {
        getService(albumId)?.let {
            device.clearPreset(it, "albums", albumId.value)
        }
    }

    override fun clearPreset(playlistId: PlaylistId) {
        getService(playlistId)?.let {
            device.clearPreset(it, "playlists", playlistId.value)
        }
    }

    override fun clearPreset(dabRadioId: DabRadioId) {
        leoFavouriteWorkaround(dabRadioId.value) {
            // Does nothing when the id resolves to no favourite.
            it.removePreset()
        }
    }

    override fun clearPreset(fmRadioId: FmRadioId) {
        leoFavouriteWorkaround(fmRadioId.value) {
            it.removePreset()
        }
    }

    override fun clearPreset(iRadioId: IRadioId) {
        leoFavouriteWorkaround(iRadioId.value) {
            it.removePreset()
        }
    }

    override fun clearPreset(spotifyId: SpotifyId) {
        leoFavouriteWorkaround(spotifyId.value) {
            it.removePreset()
        }
    }

    override fun renamePreset(iRadioId: IRadioId, newName: String) {
        // Only logs a warning; the device is not called and newName is ignored.
        Timber.w("Not Implemented:  Rename Preset not implemented on Leo")
    }

    /**
     * Has no else branch, so this when must name every SourceType; a new constant will not compile
     * here until it is mapped.
     */
    private fun getService(audioId: AudioId) = when (audioId.source) {
        SourceType.QOBUZ -> "qobuz"
        SourceType.TIDAL -> "tidal"
        SourceType.NAIM, SourceType.UPNP -> null
    }

    // Looks the favourite up by its path when the id is a "favourites/" path, otherwise by its favourite USSI.
    private fun <T> leoFavouriteWorkaround(dontUseStringsAsIds: String, apply: (LeoFavourite) -> T?): T? {
        val (index, catalogue) = WorkaroundNaimCatalogue.unbodgeLeoItem(dontUseStringsAsIds)
        // The prefix test looks at the unpacked index, not the raw id. When no favourite matches,
        // apply is skipped and null is returned, which callers cannot tell apart from apply itself
        // returning null.
        return if (index.startsWith("favourites/")) {
            catalogue.FAVOURITES.getfavouriteForUssi(index)?.let(apply)
        } else {
            catalogue.FAVOURITES.getFavouriteForFavouriteUSSI(index)?.let(apply)
        }
    }
}
