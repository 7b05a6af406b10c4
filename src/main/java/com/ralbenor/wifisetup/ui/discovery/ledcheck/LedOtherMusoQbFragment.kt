/*
 * Adapts a shared other-LED screen for Muso: moving on and quitting both end the wifi setup graph
 * through one completion handler, held by a view model scoped to that graph.
 */
package com.ralbenor.wifisetup.ui.discovery.ledcheck

import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController

import com.ralbenor.productsetup.ui.ledcheck.OtherLedFragment
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.viewmodel.WifiSetupNavGraphViewModel

class LedOtherMusoQbFragment : OtherLedFragment() {
    // View model shared across the wifi setup nav graph
    private val backStackEntry by lazy { findNavController().getBackStackEntry(R.id.wifisetup_nav_graph) }
    /**
     * Resolved lazily, so the back stack lookup happens only once the fragment is attached to the
     * graph.
     */
    private val navGraphViewModel: WifiSetupNavGraphViewModel by createViewModelLazy(
        WifiSetupNavGraphViewModel::class,
        { backStackEntry.viewModelStore },
        { backStackEntry.defaultViewModelCreationExtras },
        { backStackEntry.defaultViewModelProviderFactory }
    )

    /**
     * There is no further screen here, so next and quit behave identically.
     */
    override fun onNavigateToNext() = navGraphViewModel.onGraphCompleted.onQuit(
        findNavController(),
        requireActivity()
    )

    override fun onQuit() = navGraphViewModel.onGraphCompleted.onQuit(
        findNavController(),
        requireActivity()
    )
}
