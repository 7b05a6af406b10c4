package com.ralbenor.focal.model.implementations.entities

import com.prirador.domain.entities.focal.EQPreset
import kotlinx.serialization.Serializable

/**
 * Serializable so presets can be kept in the EQ data store as JSON.
 */
@Serializable
data class EQPresetImpl(
    override val type: String,
    override val band1Gain: Float,
    override val band2Gain: Float,
    override val band3Gain: Float,
    override val band4Gain: Float,
    override val band5Gain: Float,
    override val isDefault: Boolean,
) : EQPreset
