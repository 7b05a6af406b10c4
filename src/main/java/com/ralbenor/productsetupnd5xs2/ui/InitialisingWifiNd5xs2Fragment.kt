/*
 * Specialises the Wi-Fi initialising screen for ND5XS2. When the base class signals the next step,
 * it returns to the LED colour check through a global action, and quitting goes through the
 * completion handler of the view model shared across the ND5XS2 setup graph.
 */
package com.ralbenor.productsetupnd5xs2.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.InitialisingWifiFragment
import com.ralbenor.productsetupnd5xs2.R
import com.ralbenor.productsetupnd5xs2.viewmodel.NavGraphViewModel

class InitialisingWifiNd5xs2Fragment : InitialisingWifiFragment() {

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.nav_graph_product_setup_nd5xs2)
    override val productType = ProductType.ND5XS2

    override fun onNavigateToNext() {
        findNavController().navigate(InitialisingWifiNd5xs2FragmentDirections.actionGlobalCheckLedColourNd5xs2Fragment())
    }

    override fun onQuit() = navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())

}
