/*
 * Shows the Muso Qb waiting screen while wifi initialises, built on InitialisingWifiFragment. When
 * the next step is reached it returns to the Muso Qb LED check, which can send the user here
 * again. Quitting goes through the completion handler of the shared wifisetup graph view model.
 */
package com.ralbenor.wifisetup.ui.discovery.ledcheck

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.InitialisingWifiFragment
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.viewmodel.WifiSetupNavGraphViewModel

/**
 * Wait/listen for WiFi initialisation for the Muso Qb.
 */
class LedInitialisingMusoQbFragment : InitialisingWifiFragment() {
    private val navGraphViewModel: WifiSetupNavGraphViewModel by navGraphViewModels(R.id.wifisetup_nav_graph)
    override val productType = ProductType.MUSO

    /**
     * Returns to CheckMusoQbLedFragment to read the LED again now that initialising is over.
     */
    override fun onNavigateToNext() {
        findNavController().navigate(LedInitialisingMusoQbFragmentDirections.actionLedInitialisingMusoQbFragmentToCheckMusoQbLedFragment())
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
