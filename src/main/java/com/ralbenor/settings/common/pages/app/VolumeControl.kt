/*
 * Lists the two volume control choices, whose order defines the index stored in the settings
 * state.
 */
package com.ralbenor.settings.common.pages.app

import com.ralbenor.settings.R

enum class VolumeControl(val resId: Int) {
    SLIDER(R.string.ui_str_nstream_setup_heading_volume_control_slider),
    ON_SCREEN_BUTTONS(R.string.ui_str_nstream_setup_heading_volume_control_buttons);

    companion object {
        /**
         * Labels follow declaration order, so index 0 is SLIDER and index 1 is ON_SCREEN_BUTTONS.
         */
        val options get() = VolumeControl.entries.map { it.resId }
    }
}
