/*
 * Mirrors a Leo device's presets into observablePresets, built from its LeoFavourites. The init
 * block rebuilds the list on an IO coroutine whenever the favourites change and once
 * ensureComplete succeeds. Track, album and playlist ids need a Qobuz or Tidal source and are sent
 * to the device with a service name and model type. Radio and Spotify ids are unpacked to a USSI
 * and applied to the matching LeoFavourite instead. The capability flags only gate the canPreset
 * checks and are not consulted by setPreset.
 */
package com.ralbenor.nstream.device.presets

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.leo.LeoFavourite
import com.ralbenor.leo.LeoFavourites
import com.ralbenor.naimproduct.model.DevicePreset
import com.ralbenor.naimproduct.model.Presets
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.favourites.toDevicePreset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class LeoPresetsImpl(internal val dataSource: LeoFavourites, private val device: Leo, private val hasPresetsCapability: Boolean, private val hasMusicServicesCapability: Boolean) : Presets {

    override val observablePresets: MutableStateFlow<List<DevicePreset>> = MutableStateFlow(emptyList())
    /**
     * List rebuilding is launched here, so mapping the favourites runs on Dispatchers.IO.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        // Each delivery replaces the whole list. A null result logs the error and leaves the last
        // list in place.
        dataSource.observe { leoFavourites, error ->
            leoFavourites?.let {
                scope.launch {
                    observablePresets.apply {
                        value = getPresets(leoFavourites = it)
                    }
                }
            } ?: Timber.e("Failed to observe presets ${error.localizedMessage}")
        }

        // When loading completes without error, the list is rebuilt from dataSource itself. A
        // failure is dropped without logging.
        dataSource.ensureComplete { _, error ->
            if (error == null) {
                scope.launch {
                    observablePresets.apply {
                        value = getPresets(leoFavourites = dataSource)
                    }
                }
            }
        }
    }

    /**
     * Favourites whose toDevicePreset returns null are skipped, so the result can be shorter than
     * the device's preset list.
     */
    internal fun getPresets(leoFavourites: LeoFavourites): List<DevicePreset> = leoFavourites.presets.let { leoPresetList ->
        leoPresetList.mapNotNull { leoFavourite -> leoFavourite.toDevicePreset() }
    }

    override suspend fun movePreset(from: Int, to: Int) = device.movePreset(from, to)

    /**
     * Both capability flags must be true and the source must be TIDAL or QOBUZ. For example, QOBUZ
     * with both flags true gives true, and UPNP gives false.
     */
    override fun canPresetMusicServices(source: SourceType) = hasPresetsCapability && hasMusicServicesCapability &&
            ((source == SourceType.TIDAL) || (source == SourceType.QOBUZ))

    /**
     * The DAB, FM, internet radio and Spotify checks depend only on hasPresetsCapability.
     */
    override fun canPresetDabRadio() = hasPresetsCapability

    override fun canPresetFmRadio() = hasPresetsCapability

    override fun canPresetIRadio() = hasPresetsCapability

    override fun canPresetSpotify() = hasPresetsCapability

    override fun setPreset(trackId: TrackId, presetId: Int) {
        // getService returns null for NAIM and UPNP sources, so those ids are silently ignored.
        getService(trackId)?.let {
            device.setPreset(musicService = it, modelType = "tracks", modelId = trackId.value, presetId = presetId)
        }
    }

    override fun setPreset(albumId: AlbumId, presetId: Int) {
        getService(albumId)?.let {
            device.setPreset(musicService = it, modelType = "albums", modelId = albumId.value, presetId = presetId)
        }
    }

    override fun setPreset(playlistId: PlaylistId, presetId: Int) {
        getService(playlistId)?.let {
            device.setPreset(musicService = it, modelType = "playlists", modelId = playlistId.value, presetId = presetId)
        }
    }

    override fun setPreset(dabRadioId: DabRadioId, presetId: Int) {
        // Each radio or Spotify id is unpacked to its USSI string, then handled by the shared
        // private overload.
        setPreset(uSSI = NaimIdentifyBodger.unpack(dabRadioId).id, presetId = presetId)
    }

    override fun setPreset(fmRadioId: FmRadioId, presetId: Int) {
        setPreset(uSSI = NaimIdentifyBodger.unpack(fmRadioId).id, presetId = presetId)
    }

    override fun setPreset(iRadioId: IRadioId, presetId: Int) {
        setPreset(uSSI = NaimIdentifyBodger.unpack(iRadioId).id, presetId = presetId)
    }

    override fun setPreset(spotifyId: SpotifyId, presetId: Int) {
        setPreset(uSSI = NaimIdentifyBodger.unpack(spotifyId).id, presetId = presetId)
    }

    /**
     * presetId 0 calls setPreset with no argument, and any other value passes the number through.
     * If no favourite matches the USSI, nothing is called.
     */
    private fun setPreset(uSSI: String, presetId: Int) = leoFavouriteWorkaround(uSSI = uSSI) { leoFavourite ->
        if (presetId == 0) leoFavourite.setPreset() else leoFavourite.setPreset(presetId)
    }

    /**
     * Clearing sets preset 0 on the favourite found directly by the preset id's USSI, and gives
     * Unit when none is found. It skips the favourites/ split used by leoFavouriteWorkaround.
     */
    override fun clearPreset(presetId: PresetId) = dataSource.getfavouriteForUssi(presetId.value)?.setPreset(0) ?: Unit

    override fun renamePreset(iRadioId: IRadioId, newName: String) {
        Timber.w("Not Implemented:  Rename Preset not implemented on Leo")
    }

    /**
     * As an expression this when must be exhaustive, so a new SourceType value needs a case here
     * before it compiles.
     */
    private fun getService(audioId: AudioId): String? = when (audioId.source) {
        SourceType.QOBUZ -> "qobuz"
        SourceType.TIDAL -> "tidal"
        SourceType.NAIM, SourceType.UPNP -> null
    }

    // USSIs under "favourites/" are looked up directly; any other USSI is resolved via its favourite.
    private fun <T> leoFavouriteWorkaround(uSSI: String, apply: (leoFavourite: LeoFavourite) -> T) =
            if (uSSI.startsWith("favourites/")) {
                dataSource.getfavouriteForUssi(uSSI)?.let { leoFavourite ->
                    apply(leoFavourite)
                }
            } else {
                // Either branch yields null when no favourite is found, so the result type is T?
                // and apply runs at most once.
                dataSource.getFavouriteForFavouriteUSSI(uSSI)?.let { leoFavourite ->
                    apply(leoFavourite)
                }
            }
}
