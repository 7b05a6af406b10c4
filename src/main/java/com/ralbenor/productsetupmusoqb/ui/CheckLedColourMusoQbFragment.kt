/*
 * Handles the MUSO branch of the LED colour check by turning each outcome hook of
 * CheckLedColourFragment into a navigation action inside the MUSO QB graph. The one piece of
 * shared state is a NavGraphViewModel scoped to that graph, and its onGraphCompleted is used both
 * when the user quits and as the last step of the Wi-Fi setup chain.
 */
package com.ralbenor.productsetupmusoqb.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.common.ralbenor.navigation.toIntArray
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.CheckLedColourFragment
import com.ralbenor.productsetupmusoqb.R
import com.ralbenor.productsetupmusoqb.validProductTypes
import com.ralbenor.productsetupmusoqb.viewmodel.NavGraphViewModel

class CheckLedColourMusoQbFragment : CheckLedColourFragment() {

    /**
     * Scoped to the productsetup_muso_qb_nav_graph back stack entry, so this fragment shares one
     * instance with any other fragment that resolves the model against the same graph id.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_muso_qb_nav_graph)

    override val productType = ProductType.MUSO

    override fun onNavigateToAlreadyConnected() {
        findNavController().navigate(CheckLedColourMusoQbFragmentDirections.actionCheckLedColourFragmentToAlreadyConnectedFragment())
    }

    override fun onNavigateToNetworkInitialising() {
        findNavController().navigate(CheckLedColourMusoQbFragmentDirections.actionCheckLedColourFragmentToInitialisingWifiFragment())
    }

    override fun onNavigateToWifiSetup() {
        // Sends the valid product types as an int array, plus a queue that runs firmware check,
        // then product selected, then onGraphCompleted once Wi-Fi setup finishes.
        findNavController().navigate(CheckLedColourMusoQbFragmentDirections.actionWifisetup(
            validProductTypes.toIntArray(),
            NestedGraphDirectionQueue.build()
                .add(R.id.action_global_firmware_check, null)
                .add(R.id.action_global_product_selected, null)
                .add(navGraphViewModel.onGraphCompleted)),
        )
    }

    override fun onNavigateToWifiBeaconOff() {
        findNavController().navigate(CheckLedColourMusoQbFragmentDirections.actionCheckLedColourFragmentToNotInWifiModeFragment())
    }

    override fun onNavigateToOtherLed() {
        findNavController().navigate(CheckLedColourMusoQbFragmentDirections.actionCheckLedColourFragmentToOtherLedFragment())
    }

    /**
     * Quitting hands control to the graph's completion handler and does not navigate locally.
     */
    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
