/*
 * Adapts an OnPresetSelectedListener to the SelectPresetPositionFragment interaction interface and
 * passes a chosen slot straight through.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.contextmenu.ui.OnPresetSelectedListener

class SelectPresetPositionListener(
    private val onPresetSelected: OnPresetSelectedListener
) : SelectPresetPositionFragment.OnFragmentInteractionListener {

    override fun onSlotSelected(slot: Int) {
        this.onPresetSelected.onSlotSelected(slot)
    }

    /**
     * Moving to the next preset is reported to the listener as slot 0.
     */
    override fun onNextPreset() {
        this.onPresetSelected.onSlotSelected(0)
    }

    override fun onDeclinePreset() {
        // Declining needs no action.
    }
}
