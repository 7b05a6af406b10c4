/*
 * Routes the streamer setup's connection choice: wireless goes to Wi-Fi setup with the allowed
 * product types and a direction queue, and wired goes to manual product selection. Quitting is
 * handed to the graph-scoped completion handler.
 */
package com.ralbenor.productsetupstreamer.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.common.ralbenor.navigation.toIntArray
import com.ralbenor.productsetup.ui.WiredOrWirelessFragment
import com.ralbenor.productsetupstreamer.R
import com.ralbenor.productsetupstreamer.viewmodel.NavGraphViewModel

class WiredOrWirelessStreamerFragment : WiredOrWirelessFragment() {
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_streamer_nav_graph)

    override fun onWireless() {
        // Converted to an int array so the set can travel as a navigation argument.
        val validProductTypes = com.ralbenor.productsetupstreamer.validProductTypes.toIntArray()
        // Unlike the paths through product selection, the firmware check is queued here as the
        // first step, ahead of product discovered and graph completion.
        val directionQueue = NestedGraphDirectionQueue.build()
            .add(R.id.action_global_firmware_check, null)
            .add(R.id.action_global_product_discovered, null)
            .add(navGraphViewModel.onGraphCompleted)
        findNavController().navigate(
            WiredOrWirelessStreamerFragmentDirections.actionWifisetup(
                validProductTypes,
                directionQueue
            )
        )
    }

    override fun onWired() {
        findNavController().navigate(WiredOrWirelessStreamerFragmentDirections.actionWiredOrWirelessStreamerFragmentToSelectProductStreamerFragment())
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
