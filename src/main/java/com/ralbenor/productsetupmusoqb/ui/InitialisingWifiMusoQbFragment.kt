/*
 * Specialises the shared Wi-Fi initialising screen for the Muso Qb graph. It fixes the product
 * type to MUSO and moves on to the LED colour check. Quitting is handed to the graph-scoped view
 * model's completion handler.
 */
package com.ralbenor.productsetupmusoqb.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.InitialisingWifiFragment
import com.ralbenor.productsetupmusoqb.R
import com.ralbenor.productsetupmusoqb.viewmodel.NavGraphViewModel

class InitialisingWifiMusoQbFragment : InitialisingWifiFragment() {

    /**
     * This is the same instance the other screens of the graph use, while the graph stays on the
     * back stack.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_muso_qb_nav_graph)

    override val productType: ProductType = ProductType.MUSO

    override fun onNavigateToNext() {
        findNavController().navigate(InitialisingWifiMusoQbFragmentDirections.actionGlobalCheckLedColourFragment())

    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
