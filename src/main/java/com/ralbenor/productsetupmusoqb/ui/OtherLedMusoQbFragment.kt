/*
 * Specializes the shared LED-check screen for the muso_qb navigation graph. Moving forward takes a
 * global action to the colour-check screen, and quitting is passed to the completion handler held
 * by the graph-scoped view model.
 */
package com.ralbenor.productsetupmusoqb.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.ralbenor.productsetup.ui.ledcheck.OtherLedFragment
import com.ralbenor.productsetupmusoqb.R
import com.ralbenor.productsetupmusoqb.viewmodel.NavGraphViewModel

class OtherLedMusoQbFragment: OtherLedFragment() {

    /**
     * Scoped to the graph's back stack entry, so this instance is shared with other fragments of
     * the same graph.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_muso_qb_nav_graph)

    override fun onNavigateToNext() {
        findNavController().navigate(OtherLedMusoQbFragmentDirections.actionGlobalCheckLedColourFragment())
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
