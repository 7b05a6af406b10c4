/*
 * Fits the shared other-LED screen to the ND5XS2 setup flow by moving on to the LED colour check
 * and passing quitting to the graph-scoped view model.
 */
package com.ralbenor.productsetupnd5xs2.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.ralbenor.productsetup.ui.ledcheck.OtherLedFragment
import com.ralbenor.productsetupnd5xs2.R
import com.ralbenor.productsetupnd5xs2.viewmodel.NavGraphViewModel

class OtherLedNd5xs2Fragment: OtherLedFragment() {

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.nav_graph_product_setup_nd5xs2)

    override fun onNavigateToNext() {
        findNavController().navigate(OtherLedNd5xs2FragmentDirections.actionGlobalCheckLedColourNd5xs2Fragment())
    }

    override fun onQuit() {
        // Quitting goes through the same onGraphCompleted object that the other ND5XS2 screens
        // use.
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
