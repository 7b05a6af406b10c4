/*
 * Adapts the shared Wi-Fi initialising screen to the UNITI_CI product within the CI setup
 * navigation graph. Moving on takes the global action to the LED colour check, and quitting is
 * passed to the completion handler held by the view model shared across the graph.
 */
package com.ralbenor.productsetupci.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.InitialisingWifiFragment
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel

class InitialisingWifiCiFragment : InitialisingWifiFragment() {

    /**
     * Scoped to the productsetup_ci_nav_graph back stack entry, so each fragment in that graph
     * gets the same instance.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_ci_nav_graph)

    override val productType: ProductType = ProductType.UNITI_CI

    override fun onNavigateToNext() {
        findNavController().navigate(InitialisingWifiCiFragmentDirections.actionGlobalCheckLedColourFragment())
    }

    /**
     * Passes the activity so the handler can act beyond this graph.
     */
    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
