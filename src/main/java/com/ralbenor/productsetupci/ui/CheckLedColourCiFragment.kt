/*
 * Supplies the CI product's routes for the shared LED colour check, where each inherited hook
 * navigates to one destination in the CI graph. Wifi setup receives the valid product types and a
 * queue of steps to run after setup ends. Quitting and the last step of that queue both use the
 * completion handler from the graph-scoped view model.
 */
package com.ralbenor.productsetupci.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.common.ralbenor.navigation.toIntArray
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.ledcheck.CheckLedColourFragment
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.validProductTypes
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel
import com.ralbenor.wifisetup.ble.ui.utils.deviceHasBluetooth

/**
 * Product-specific specialisation of CheckLedColourFragment
 *
 * This fragment overrides inherited routing methods to customise the navigation when the fragment's
 * base implementation needs to instruct the controller to navigate somewhere.
 */

class CheckLedColourCiFragment : CheckLedColourFragment() {

    private val navGraphViewModel by navGraphViewModels<NavGraphViewModel>(R.id.productsetup_ci_nav_graph)

    override val productType: ProductType = ProductType.UNITI_CI

    override fun onNavigateToWifiSetup() {
        // The product types are turned into an int array here because that is the form the wifi
        // setup actions take.
        val validProductTypes = validProductTypes.toIntArray()
        // After wifi setup finishes, this queue runs in order: firmware check, then product
        // selected, then the graph's completion handler.
        val postSetupQueue = NestedGraphDirectionQueue.build()
            .add(R.id.action_global_firmware_check, null)
            .add(R.id.action_global_product_selected, null)
            .add(navGraphViewModel.onGraphCompleted)

        // Devices with Bluetooth go to the BLE wifi setup flow, and all others go to the plain
        // wifi setup action, with both getting the same arguments.
        when{
            requireContext().deviceHasBluetooth() -> findNavController().navigate(
                CheckLedColourCiFragmentDirections.actionBlewifisetup(
                    validProductTypes,
                    postSetupQueue
                )
            )
            else -> findNavController().navigate(
                CheckLedColourCiFragmentDirections.actionWifisetup(validProductTypes, postSetupQueue)
                )
        }
    }

    override fun onNavigateToNetworkInitialising() {
        findNavController().navigate(CheckLedColourCiFragmentDirections.actionCheckLedColourFragmentToInitialisingWifiFragment())
    }

    override fun onNavigateToAlreadyConnected() {
        findNavController().navigate(CheckLedColourCiFragmentDirections.actionCheckLedColourFragmentToAlreadyConnectedFragment())
    }

    override fun onNavigateToWifiBeaconOff() {
        findNavController().navigate(CheckLedColourCiFragmentDirections.actionCheckLedColourFragmentToNotInWifiModeFragment())
    }

    override fun onNavigateToOtherLed() {
        findNavController().navigate(CheckLedColourCiFragmentDirections.actionCheckLedColourFragmentToOtherLedFragment())
    }

    override fun onQuit(){
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
