/*
 * Adapts the shared LED check screen to this flow, sending next to the colour check screen and
 * quit to the view model shared across the nav graph.
 */
package com.ralbenor.productsetupci.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.ralbenor.productsetup.ui.ledcheck.OtherLedFragment
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel

class OtherLedCiFragment : OtherLedFragment() {

    /**
     * Scoped to the graph's back stack entry, so every fragment in that graph gets the same
     * instance.
     */
    private val navGraphViewModel by navGraphViewModels<NavGraphViewModel>(R.id.productsetup_ci_nav_graph)

    override fun onNavigateToNext() {
        findNavController().navigate(OtherLedCiFragmentDirections.actionGlobalCheckLedColourFragment())
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
