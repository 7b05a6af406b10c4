/*
 * Describes a saved preset by its id, display name, artwork and position, with methods reporting
 * its media type, source and flags.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.PresetId

interface Preset {
    val id: PresetId
    val name: String
    val artwork: CompositionalImage
    val position: Int

    fun mediaType(): MediaType
    fun source(): SourceType
    fun hasExplicitLyrics(): Boolean
    fun isOldRadioPreset(): Boolean
    fun isMax(): Boolean
}
