/*
 * Fits the shared not-in-Wi-Fi-mode screen into the Muso Qb setup graph as a MUSO product: moving
 * on jumps to the LED colour check, and quitting runs the completion handler held by the
 * graph-scoped view model.
 */
package com.ralbenor.productsetupmusoqb.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.NotInWifiModeFragment
import com.ralbenor.productsetupmusoqb.R
import com.ralbenor.productsetupmusoqb.viewmodel.NavGraphViewModel

class NotInWifiModeMusoQbFragment : NotInWifiModeFragment() {

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_muso_qb_nav_graph)

    override val productType = ProductType.MUSO

    override fun onNavigateToNext() {
        // Uses a global action, so the graph needs no edge leading out of this screen.
        findNavController().navigate(NotInWifiModeMusoQbFragmentDirections.actionGlobalCheckLedColourFragment())
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
