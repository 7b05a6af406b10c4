package com.ralbenor.productsetupnd5xs2.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.AlreadyConnectedFragment
import com.ralbenor.productsetupnd5xs2.R
import com.ralbenor.productsetupnd5xs2.viewmodel.NavGraphViewModel

/**
 * Tells the user that the ND5 XS 2 is already on the phone's network, so Wi-Fi setup can be skipped.
 */
class AlreadyConnectedNd5xs2Fragment : AlreadyConnectedFragment() {

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.nav_graph_product_setup_nd5xs2)

    override val productType: ProductType = ProductType.ND5XS2

    override fun onNavigateToWifiSetup() {
        // Back to the LED colour check, from where Wi-Fi setup starts.
        findNavController().popBackStack()
    }

    override fun onNavigateToNext() {
        findNavController().navigate(
            AlreadyConnectedNd5xs2FragmentDirections.actionAlreadyConnectedNd5xs2FragmentToSelectProductNd5xs2Fragment()
        )
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
