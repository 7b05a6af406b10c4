/*
 * Requests a preset slot for a titled item and reports the chosen slot through onPresetSelected;
 * onPresetDeclined defaults to an empty lambda.
 */
package com.ralbenor.contextmenu

import com.ralbenor.contextmenu.ui.OnPresetSelectedListener
import java.net.URL

interface PresetPositionSelector {
    fun requestUserPresetSlotSelection(
        title: String,
        artwork: URL?,
        defaultImage: Int,
        confirmationRequired: Boolean,
        onPresetDeclined: () -> Unit = {},
        onPresetSelected: OnPresetSelectedListener,
    )
}
