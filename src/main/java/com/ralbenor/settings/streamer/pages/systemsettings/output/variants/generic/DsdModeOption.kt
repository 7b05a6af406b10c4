package com.ralbenor.settings.streamer.pages.systemsettings.output.variants.generic

import com.prirador.domain.entities.output.DsdMode

/**
 * A DSD mode paired with the string resource used as its label.
 */
data class DsdModeOption(
    val mode: DsdMode,
    val stringResId: Int
)
