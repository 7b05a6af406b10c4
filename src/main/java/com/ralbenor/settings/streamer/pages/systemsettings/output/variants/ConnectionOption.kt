package com.ralbenor.settings.streamer.pages.systemsettings.output.variants

import com.prirador.domain.entities.output.Connections

/**
 * An output connection paired with the string resource used as its label.
 */
data class ConnectionOption(
    val connection: Connections,
    val stringResId: Int
)
