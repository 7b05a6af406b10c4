/*
 * Fits the shared not-in-Wi-Fi-mode screen to the ND5XS2 setup flow by fixing its product type,
 * moving on to the LED colour check, and passing quitting to the flow's shared view model.
 */
package com.ralbenor.productsetupnd5xs2.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.NotInWifiModeFragment
import com.ralbenor.productsetupnd5xs2.R
import com.ralbenor.productsetupnd5xs2.viewmodel.NavGraphViewModel

class NotInWifiModeNd5xs2Fragment: NotInWifiModeFragment() {

    override val productType: ProductType = ProductType.ND5XS2

    /**
     * This is scoped to the ND5XS2 setup graph, so every screen in that graph gets the same
     * instance.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.nav_graph_product_setup_nd5xs2)

    override fun onNavigateToNext() {
        findNavController().navigate(NotInWifiModeNd5xs2FragmentDirections.actionGlobalCheckLedColourNd5xs2Fragment())
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
