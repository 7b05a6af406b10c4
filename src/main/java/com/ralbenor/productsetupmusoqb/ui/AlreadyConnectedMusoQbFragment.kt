/*
 * Adapts AlreadyConnectedFragment to the Muso Qb graph, reports MUSO as its product type and
 * supplies the three navigation hooks. Continuing goes to the firmware check when the graph-scoped
 * NavGraphViewModel has setupLaunchedForProduct set. Otherwise it goes to product selection.
 * Quitting hands the NavController and activity to that view model's onGraphCompleted queue.
 */
package com.ralbenor.productsetupmusoqb.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.AlreadyConnectedFragment
import com.ralbenor.productsetupmusoqb.R
import com.ralbenor.productsetupmusoqb.viewmodel.NavGraphViewModel

class AlreadyConnectedMusoQbFragment : AlreadyConnectedFragment() {

    override val productType: ProductType
        get() = ProductType.MUSO

    /**
     * Scoped to the nav graph, so every fragment within it shares this instance and its queue.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_muso_qb_nav_graph)

    override fun onNavigateToWifiSetup() {
        findNavController().navigate(
            AlreadyConnectedMusoQbFragmentDirections.actionGlobalCheckLedColourFragment()
        )
    }

    override fun onNavigateToNext() {

        if (navGraphViewModel.setupLaunchedForProduct != null) {
            // The queue holds action_global_product_selected, followed by the entries of this
            // graph's onGraphCompleted. It is passed to the firmware check as its parent
            // directions.
            val parentGraphDirections = NestedGraphDirectionQueue.build()
                .add(R.id.action_global_product_selected, null)
                .add(navGraphViewModel.onGraphCompleted)
            findNavController().navigate(
                CheckPhoneNetworkMusoQbFragmentDirections.actionGlobalFirmwareCheck(
                    navGraphViewModel.setupLaunchedForProduct!!,
                    parentGraphDirections
                )
            )
        } else {
            findNavController().navigate(
                AlreadyConnectedMusoQbFragmentDirections.actionAlreadyConnectedFragmentToSelectProductFragment()
            )
        }
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
