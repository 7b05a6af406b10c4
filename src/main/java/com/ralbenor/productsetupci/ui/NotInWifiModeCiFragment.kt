/*
 * Adapts the shared not-in-Wi-Fi-mode screen to the UNITI_CI product in the CI setup graph. Like
 * the initialising screen, moving on takes the global action to the LED colour check, and quitting
 * goes through the graph-scoped view model.
 */
package com.ralbenor.productsetupci.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.NotInWifiModeFragment
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel

class NotInWifiModeCiFragment : NotInWifiModeFragment() {
    /**
     * Shared with the other fragments in productsetup_ci_nav_graph.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_ci_nav_graph)

    /**
     * Tells the base screen which product's guidance to show.
     */
    override val productType: ProductType = ProductType.UNITI_CI

    override fun onNavigateToNext() {
        findNavController().navigate(NotInWifiModeCiFragmentDirections.actionGlobalCheckLedColourFragment())
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
