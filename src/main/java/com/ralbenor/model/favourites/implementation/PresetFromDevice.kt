/*
 * Presents a device-supplied preset as a Preset by reading id, position, name, artwork, media type
 * and the old-radio flag straight from the wrapped DevicePreset on every access. The source type
 * is derived from the preset's presetted variant, while the explicit-lyrics and max flags come
 * only from the constructor and not from the device preset.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.Preset
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.naimproduct.model.DevicePreset
import com.ralbenor.naimproduct.model.DevicePresetted

internal class PresetFromDevice(
    private val devicePreset: DevicePreset,
    private val explicitLyrics: Boolean,
    private val max: Boolean,
) : Preset {

    override val id: PresetId
        get() = devicePreset.id

    override val position: Int
        get() = devicePreset.position

    override val name: String
        get() = devicePreset.name

    override fun isOldRadioPreset(): Boolean {
        return devicePreset.isOldRadioPreset
    }

    override val artwork: CompositionalImage
        get() = devicePreset.image

    override fun source(): SourceType {
        // The when has no else branch, so a new DevicePresetted subtype fails to compile here
        // until it is mapped to a SourceType.
        return when (devicePreset.presetted) {
            is DevicePresetted.Naim -> SourceType.NAIM
            is DevicePresetted.Qobuz -> SourceType.QOBUZ
            is DevicePresetted.Tidal -> SourceType.TIDAL
        }
    }

    override fun mediaType(): MediaType {
        return devicePreset.mediaType
    }

    override fun hasExplicitLyrics(): Boolean {
        return explicitLyrics
    }

    override fun isMax(): Boolean {
        return max
    }
}
