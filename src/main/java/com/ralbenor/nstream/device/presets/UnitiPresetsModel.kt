/*
 * Publishes a Uniti device's radio presets as a flow of DevicePreset values and passes clear, move
 * and rename requests on to the device. The list is rebuilt at construction and again on each
 * DID_UPDATE_PRESETS notification. Each internet, DAB or FM preset gets a media type, an
 * identifier built from its name and the device id, and an image from its URL; presets of any
 * other type are dropped. Setting a preset by content throws NotImplementedError, and the
 * capability methods report the three radio kinds as presettable but not Spotify or music
 * services.
 */
package com.ralbenor.nstream.device.presets

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.Presetted
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.NotificationCentre
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.naimproduct.Preset
import com.ralbenor.naimproduct.implementations.PresetIdImpl
import com.ralbenor.naimproduct.model.DevicePreset
import com.ralbenor.naimproduct.model.DevicePresetted
import com.ralbenor.naimproduct.model.Presets
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.UnitiDevice

import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import timber.log.Timber

class UnitiPresetsModel(
    private val unitiDevice: UnitiDevice,
    private val modelScope: CoroutineScope,
) : Presets, NotificationCentre.NotificationReceiver {

    /**
     * Starts empty and is only replaced when the device returns a non-null preset list.
     */
    override val observablePresets: MutableStateFlow<List<DevicePreset>> = MutableStateFlow(emptyList())

    /**
     * The first rebuild runs synchronously on the constructing thread before registration; later
     * rebuilds run as coroutines in modelScope.
     */
    init {
        updatePresets()
        NotificationCentre.instance().registerReceiver(this, Device.Notification.DID_UPDATE_PRESETS)
    }

    override fun onReceive(notification: NotificationCentre.Notification) {
        when(notification.type) {
            // Notification types other than this one are ignored.
            Device.Notification.DID_UPDATE_PRESETS -> modelScope.launch { updatePresets() }
        }
    }

    private fun updatePresets() {
        // A null preset list leaves the flow's previous value in place rather than emptying it.
        unitiDevice.presets?.let { presets ->
            observablePresets.value = presets.mapNotNull { preset ->
                val image = preset.imageUrl?.let {
                    // Returns the same URL for every requested size.
                    CompositionalImage.Single(object : Images {

                        // A malformed URL string becomes null rather than throwing, so one bad
                        // preset does not stop the rest of the list from being mapped.
                        val url: URL? = try {
                            URL(it)
                        } catch (e: Exception) {
                            null
                        }

                        override fun imageForSize(size: ImageSize): URL? {
                            return url
                        }
                    })
                } ?: CompositionalImage.noImage

                // Type strings must match exactly; for example, "internet" in lower case maps to
                // null and the preset is dropped.
                val mappedMediaType: MediaType? = when(preset.type) {
                    "INTERNET" -> MediaType.IRadio
                    "DAB" -> MediaType.Dab
                    "FM" -> MediaType.Fm
                    else -> null
                }

                // Builds the identifier from the preset name and the device id, which is why
                // renamePreset looks presets up by name.
                val presetted: DevicePresetted.Naim? = when(preset.type) {
                    "INTERNET" -> DevicePresetted.Naim(presetted = Presetted.IRadio(iRadioId = NaimIdentifyBodger.iRadioId(preset.name, unitiDevice.id)))
                    "DAB" -> DevicePresetted.Naim(presetted = Presetted.DabRadio(dabRadioId = NaimIdentifyBodger.dabRadioId(preset.name, unitiDevice.id)))
                    "FM" -> DevicePresetted.Naim(presetted = Presetted.FmRadio(fmRadioId = NaimIdentifyBodger.fmRadioId(preset.name, unitiDevice.id)))
                    else -> null
                }

                // Both when blocks test the same three strings, so they are null together and only
                // unsupported types are filtered out here.
                if(mappedMediaType == null || presetted == null) {
                    null
                } else {
                    // The id is the preset number as text, for example 3 becomes "3", which
                    // clearPreset parses back into an Int.
                    DevicePreset(
                        id = PresetIdImpl(preset.number.toString()),
                        name = preset.name,
                        context = "",
                        image = image,
                        isAvailable = true,
                        position = preset.number,
                        mediaType = mappedMediaType,
                        presetted = presetted,
                        isOldRadioPreset = false,
                    )
                }
            }
        }
    }

    override fun clearPreset(presetId: PresetId) {
        // Reverses the number-to-string encoding used for ids; a non-numeric id is logged and
        // nothing is deleted.
        val value = presetId.value.toIntOrNull()
        if(value != null) {
            unitiDevice.deletePreset(value)
        } else {
            Timber.e("Unable to clear Preset: ${presetId.value} - On Legacy: ${unitiDevice.id}")
        }
    }

    /**
     * Passes the positions straight to the device and does not change observablePresets here.
     */
    override suspend fun movePreset(from: Int, to: Int) {
        unitiDevice.movePreset(from, to)
    }

    override fun setPreset(trackId: TrackId, presetId: Int) {
        throw NotImplementedError()
    }

    override fun setPreset(albumId: AlbumId, presetId: Int) {
        throw NotImplementedError()
    }

    override fun setPreset(playlistId: PlaylistId, presetId: Int) {
        throw NotImplementedError()
    }

    override fun setPreset(dabRadioId: DabRadioId, presetId: Int) {
        throw NotImplementedError()
    }

    override fun setPreset(fmRadioId: FmRadioId, presetId: Int) {
        throw NotImplementedError()
    }

    override fun setPreset(iRadioId: IRadioId, presetId: Int) {
        throw NotImplementedError()
    }

    override fun setPreset(spotifyId: SpotifyId, presetId: Int) {
        throw NotImplementedError()
    }

    override fun renamePreset(iRadioId: IRadioId, newName: String) {

        // The unpacked id field is compared with preset names below, matching how the identifier
        // was built from the name.
        val unpackedId = NaimIdentifyBodger.unpack(iRadioId)
        // Rejects identifiers built for a different device, because preset names are only matched
        // within this device.
        if(unpackedId.productId != unitiDevice.id) {
            Timber.e("Trying to rename a preset that isnt on this Product")
            return
        }

        // Does nothing if no internet preset has that name; if several share the name, only the
        // first one is renamed.
        unitiDevice.presets?.let { presets ->
            presets.firstOrNull { it.name == unpackedId.id && it.type == "INTERNET" }?.let { preset ->
                unitiDevice.renamePreset(preset.number, newName)
            }
        }

    }

    override fun canPresetIRadio(): Boolean {
        return true
    }
    override fun canPresetDabRadio(): Boolean {
        return true
    }
    override fun canPresetFmRadio(): Boolean {
        return true
    }
    override fun canPresetSpotify(): Boolean {
        return false
    }

    override fun canPresetMusicServices(source: SourceType): Boolean {
        return false
    }
}
