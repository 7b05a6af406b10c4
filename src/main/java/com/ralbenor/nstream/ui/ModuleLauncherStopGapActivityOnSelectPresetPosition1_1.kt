/*
 * Adapts SelectPresetPositionFragment's interaction listener onto an OnPresetSelectedListener. A
 * chosen slot position is passed through unchanged, onNextPreset is reported as slot 0, and
 * declining does nothing.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.contextmenu.ui.OnPresetSelectedListener

class ModuleLauncherStopGapActivityOnSelectPresetPosition1_1 internal constructor(private val onPresetSelected: OnPresetSelectedListener) :
    SelectPresetPositionFragment.OnFragmentInteractionListener {
    override fun onSlotSelected(position: Int) {
        onPresetSelected.onSlotSelected(position)
    }

    override fun onNextPreset() {
        onPresetSelected.onSlotSelected(0)
    }

    override fun onDeclinePreset() {
        // Declining needs no action
    }
}
