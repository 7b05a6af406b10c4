/*
 * Holds one preset as an immutable value: its id, display name, context and image, slot position,
 * availability, media type, and the DevicePresetted source it plays.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.MediaType

data class DevicePreset(
    val id: PresetId,
    val name: String,
    val context: String,
    val image: CompositionalImage,
    val isAvailable: Boolean,
    val position: Int,
    val mediaType: MediaType,
    val presetted: DevicePresetted,
    val isOldRadioPreset: Boolean
)
