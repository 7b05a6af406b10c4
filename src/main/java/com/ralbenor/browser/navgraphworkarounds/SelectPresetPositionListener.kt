/*
 * Callback contract for asking the host to pick a preset position; onPresetDeclined defaults to
 * doing nothing, so only onPresetSelected must be supplied.
 */
package com.ralbenor.browser.navgraphworkarounds

import com.ralbenor.contextmenu.ui.OnPresetSelectedListener
import java.net.URL

interface SelectPresetPositionListener {
    fun onSelectPresetPosition(
        title: String,
        artworkURL: URL?,
        drawablePlaceholder: Int,
        confirmationRequired: Boolean,
        onPresetDeclined: () -> Unit = {},
        onPresetSelected: OnPresetSelectedListener
    )
}
