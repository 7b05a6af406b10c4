/*
 * Specialises the shared LED colour check screen for the ND5XS2 product, so that each navigation
 * hook of the base class maps an outcome to a generated direction in the ND5XS2 setup graph. The
 * Wi-Fi case leaves for the nested Wi-Fi setup graph. It passes the valid product types and a
 * direction queue that ends with the completion handler held by the graph-scoped view model, and
 * quitting uses that same handler.
 */
package com.ralbenor.productsetupnd5xs2.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.common.ralbenor.navigation.toIntArray
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.CheckLedColourFragment
import com.ralbenor.productsetupnd5xs2.R
import com.ralbenor.productsetupnd5xs2.validProductTypes
import com.ralbenor.productsetupnd5xs2.viewmodel.NavGraphViewModel

class CheckLedColourNd5xs2Fragment : CheckLedColourFragment() {

    /**
     * Scoped to the ND5XS2 setup graph's back stack entry, so this screen reads the same
     * onGraphCompleted instance as the other screens of that graph.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.nav_graph_product_setup_nd5xs2)
    override val productType = ProductType.ND5XS2

    override fun onNavigateToAlreadyConnected() {
        findNavController().navigate(CheckLedColourNd5xs2FragmentDirections.actionCheckLedColourNd5xs2FragmentToAlreadyConnectedNd5xs2Fragment())
    }

    override fun onNavigateToNetworkInitialising() {
        findNavController().navigate(CheckLedColourNd5xs2FragmentDirections.actionCheckLedColourNd5xs2FragmentToInitialisingWifiNd5xs2Fragment())
    }

    override fun onNavigateToWifiSetup() {
        // The queue appends the firmware check and product discovered global actions in that
        // order, each with null as its second argument, and puts onGraphCompleted after them.
        findNavController().navigate(
            CheckLedColourNd5xs2FragmentDirections.actionCheckLedColourNd5xs2FragmentToWifisetupNavGraph(
                validProductTypes.toIntArray(),
                NestedGraphDirectionQueue.build()
                    .add(R.id.action_global_firmware_check, null)
                    .add(R.id.action_global_product_discovered, null)
                    .add(navGraphViewModel.onGraphCompleted)
            )
        )
    }

    override fun onNavigateToWifiBeaconOff() {
        findNavController().navigate(CheckLedColourNd5xs2FragmentDirections.actionCheckLedColourNd5xs2FragmentToNotInWifiModeNd5xs2Fragment())
    }

    override fun onNavigateToOtherLed() {
        findNavController().navigate(CheckLedColourNd5xs2FragmentDirections.actionCheckLedColourNd5xs2FragmentToOtherLedNd5xs2Fragment())
    }

    override fun onQuit() = navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
}
