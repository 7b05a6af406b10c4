/*
 * Customises the shared remote-pairing screen for the streamer setup graph. It obtains a view
 * model scoped to that graph, built from the parent graph's directions. It uses that view model's
 * completion handler both for quitting and as the last step queued after a firmware check.
 */
package com.ralbenor.productsetupstreamer.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.ralbenor.productsetup.ui.RemoteControlFragment
import com.ralbenor.productsetupstreamer.R
import com.ralbenor.productsetupstreamer.viewmodel.NavGraphViewModel

class RemoteControlStreamerFragment : RemoteControlFragment() {
    private val navArgs: RemoteControlStreamerFragmentArgs by navArgs()
    private lateinit var navGraphViewModel: NavGraphViewModel

    override fun onViewStateRestored(savedInstanceState: Bundle?) {

        val backStackEntry = findNavController().getBackStackEntry(R.id.productsetup_streamer_nav_graph)
        // Keyed to the graph's back stack entry, so every fragment in the graph sees this one
        // instance. It is assigned before super so it is ready by the time onNavigateDone or
        // onQuit run.
        navGraphViewModel = ViewModelProvider(
                backStackEntry.viewModelStore,
                NavGraphViewModel.Factory(navArgs.parentGraphDirections)
        ).get(NavGraphViewModel::class.java)

        super.onViewStateRestored(savedInstanceState)
    }

    override val text: String get() = getString(R.string.ui_str_nstream_np800_streamers_setup_pair_remote)

    override fun onNavigateDone() {
        val productId = navArgs.productId
        // Without a product id, the flow continues to the wired-or-wireless choice instead of the
        // firmware check.
        if (productId != null) {
            val directionQueue = NestedGraphDirectionQueue.build()
                .add(R.id.action_global_product_discovered, null)
                .add(navGraphViewModel.onGraphCompleted)
            findNavController().navigate(RemoteControlStreamerFragmentDirections.actionGlobalFirmwareCheck(productId, directionQueue))
        } else {
            findNavController().navigate(RemoteControlStreamerFragmentDirections.actionRemoteControlStreamerFragmentToWiredOrWirelessStreamerFragment())
        }
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
