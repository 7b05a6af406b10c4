/*
 * Adapts an OnPresetSelectedListener to the preset-position fragment's callbacks by forwarding
 * slot choices to it.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.contextmenu.ui.OnPresetSelectedListener

class PresetPositionListener constructor(private val onPresetSelected: OnPresetSelectedListener):
    SelectPresetPositionFragment.OnFragmentInteractionListener {
    override fun onSlotSelected(position: Int) = onPresetSelected.onSlotSelected(position)
    /**
     * Moving to the next preset is reported as a choice of slot 0.
     */
    override fun onNextPreset() = onPresetSelected.onSlotSelected(0)
    /**
     * Declining does nothing and notifies no listener.
     */
    override fun onDeclinePreset() {}
}
