/*
 * Adapts the shared wired-or-wireless choice screen to this setup graph. Wired goes straight to
 * product selection within the graph. Wireless starts Wi-Fi setup with the allowed product type
 * ids and a queue of later destinations. Both paths share the graph-scoped NavGraphViewModel,
 * whose onGraphCompleted ends the queue and handles quitting.
 */
package com.ralbenor.productsetupleouniti.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.common.ralbenor.navigation.toIntArray
import com.ralbenor.productsetup.ui.WiredOrWirelessFragment
import com.ralbenor.productsetupleouniti.R
import com.ralbenor.productsetupleouniti.viewmodel.NavGraphViewModel

class WiredOrWirelessLeoUnitiFragment : WiredOrWirelessFragment() {

    private val navGraphViewModel : NavGraphViewModel by navGraphViewModels(R.id.productsetup_leo_uniti_nav_graph)

    override fun onWired() {
        findNavController().navigate(WiredOrWirelessLeoUnitiFragmentDirections.actionWiredOrWirelessLeoUnitiFragmentToSelectProductLeoUnitiFragment())
    }

    override fun onWireless() {

        // Converted to an IntArray so it can be passed as a navigation argument.
        val validProductTypeIds = com.ralbenor.productsetupleouniti.validProductTypes.toIntArray()

        // Unlike the wired path, where product selection itself navigates to the firmware check,
        // Wi-Fi setup needs the firmware check queued before product-discovered.
        val dirQueue =  NestedGraphDirectionQueue.build()
            .add(R.id.action_global_firmware_check, null)
            .add(R.id.action_global_product_discovered, null)
            .add(navGraphViewModel.onGraphCompleted)

            findNavController().navigate(
                WiredOrWirelessLeoUnitiFragmentDirections.actionWifisetup(
                    validProductTypeIds,
                    dirQueue
            ))
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
