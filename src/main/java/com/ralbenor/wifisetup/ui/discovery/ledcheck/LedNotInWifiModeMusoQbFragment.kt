/*
 * Adapts a shared not-in-wifi-mode LED screen for Muso: it fixes the product type, routes onward
 * to the Muso LED check, and hands quitting to a view model scoped to the whole wifi setup graph.
 */
package com.ralbenor.wifisetup.ui.discovery.ledcheck

import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController

import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.NotInWifiModeFragment
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.viewmodel.WifiSetupNavGraphViewModel

class LedNotInWifiModeMusoQbFragment : NotInWifiModeFragment() {
    override val productType: ProductType = ProductType.MUSO

    override fun onNavigateToNext() =
        findNavController().navigate(
            LedNotInWifiModeMusoQbFragmentDirections.actionLedNotInWifiModeMusoQbFragmentToCheckMusoQbLedFragment(),
        )

    // View model shared across the wifi setup nav graph
    private val backStackEntry by lazy { findNavController().getBackStackEntry(R.id.wifisetup_nav_graph) }
    /**
     * The lambdas defer the back stack lookup until first use, which throws unless
     * wifisetup_nav_graph is on the back stack.
     */
    private val navGraphViewModel: WifiSetupNavGraphViewModel by createViewModelLazy(
        WifiSetupNavGraphViewModel::class,
        { backStackEntry.viewModelStore },
        { backStackEntry.defaultViewModelCreationExtras },
        { backStackEntry.defaultViewModelProviderFactory }
    )

    /**
     * Quitting passes the nav controller and host activity to the graph-level completion handler.
     */
    override fun onQuit() = navGraphViewModel.onGraphCompleted.onQuit(
        findNavController(),
        requireActivity()
    )
}
