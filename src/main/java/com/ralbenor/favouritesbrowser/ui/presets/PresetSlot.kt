/*
 * One preset-list position: a preset, or an empty slot at an index.
 */
package com.ralbenor.favouritesbrowser.ui.presets

import com.prirador.domain.entities.media.Preset

sealed class PresetSlot {
    data class Content(val preset: Preset) : PresetSlot()
    data class Empty(val index: Int) : PresetSlot()
}
