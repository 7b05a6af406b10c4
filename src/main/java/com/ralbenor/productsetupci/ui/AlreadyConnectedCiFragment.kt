/*
 * Supplies the CI product's routes for the shared already-connected screen: going on to the next
 * step, returning to the LED colour check, or quitting. Each route reads the view model scoped to
 * the CI navigation graph, which holds the product the setup was launched for and the completion
 * handler.
 */
package com.ralbenor.productsetupci.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.AlreadyConnectedFragment
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel

/**
 * Fragment informing the user that their app is on the same wifi network as their Uniti, and wifi setup is therefore
 * unnecessary
 */
class AlreadyConnectedCiFragment: AlreadyConnectedFragment() {

    override fun onNavigateToWifiSetup() {
        findNavController().navigate(
            AlreadyConnectedCiFragmentDirections.actionGlobalCheckLedColourFragment()
        )
    }

    private val navGraphViewModel by navGraphViewModels<NavGraphViewModel>(R.id.productsetup_ci_nav_graph)

    override val productType: ProductType = ProductType.UNITI_CI

    override fun onNavigateToNext() {
        // When a product was given at launch, go straight to the firmware check with a queue that
        // then fires the product-selected action and the graph's completion handler; with no
        // product, send the user to product selection.
        navGraphViewModel.setupLaunchedForProduct?.let { product ->
            val queue = NestedGraphDirectionQueue.build().add(R.id.action_global_product_selected, null)
                .add(navGraphViewModel.onGraphCompleted)
            findNavController().navigate(
                    CheckPhoneNetworkCiFragmentDirections.actionGlobalFirmwareCheck(
                        product,
                        queue
                    )
            )
        } ?: findNavController().navigate(AlreadyConnectedCiFragmentDirections.actionAlreadyConnectedFragmentToSelectProductFragment())
    }


    override fun onQuit(){
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
