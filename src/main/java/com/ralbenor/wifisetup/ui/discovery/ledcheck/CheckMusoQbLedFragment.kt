/*
 * Shows the LED-check screen for the Muso Qb during wifi setup, giving the CheckLedColourFragment
 * callbacks their destinations. Each outcome navigates through the generated
 * CheckMusoQbLedFragmentDirections, except quit and already-connected, which hand control to the
 * graph's completion handler. The wifi setup view model holds the target products and that handler
 * for every screen in the graph.
 */
package com.ralbenor.wifisetup.ui.discovery.ledcheck

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.toIntArray
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.CheckLedColourFragment
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.viewmodel.WifiSetupNavGraphViewModel

/**
 * Led check for Muso Qb wifi setup.
 */
class CheckMusoQbLedFragment : CheckLedColourFragment() {
    /**
     * navGraphViewModels scopes this instance to the wifisetup nav graph, so fragments in that
     * graph see the same targetProducts and onGraphCompleted.
     */
    private val navGraphViewModel: WifiSetupNavGraphViewModel by navGraphViewModels(R.id.wifisetup_nav_graph)
    override val productType = ProductType.MUSO

    override fun onNavigateToWifiBeaconOff() {
        findNavController().navigate(CheckMusoQbLedFragmentDirections.actionCheckMusoQbLedFragmentToLedNotInWifiModeMusoQbFragment())
    }

    override fun onNavigateToWifiSetup() {
        // Goes back to product selection with the same target products (as an int array) and
        // completion handler, so the restarted flow keeps its targets and exit path.
        findNavController().navigate(
            CheckMusoQbLedFragmentDirections.actionGlobalProductSelectionFragment(
                navGraphViewModel.targetProducts.toIntArray(), navGraphViewModel.onGraphCompleted
            )
        )
    }

    override fun onNavigateToNetworkInitialising() {
        findNavController().navigate(CheckMusoQbLedFragmentDirections.actionCheckMusoQbLedFragmentToLedInitialisingMusoQbFragment())
    }

    override fun onNavigateToOtherLed() {
        findNavController().navigate(CheckMusoQbLedFragmentDirections.actionCheckMusoQbLedFragmentToOtherLedFragment())
    }

    /**
     * Already connected ends the graph exactly as quitting does.
     */
    override fun onNavigateToAlreadyConnected() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
