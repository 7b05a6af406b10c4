/*
 * Adapts the shared remote control pairing screen to this flow by supplying its text and choosing
 * where to go once pairing is done. In onViewStateRestored, before calling the superclass, it gets
 * the same graph-scoped view model as the network check screen. When pairing is done, the next
 * screen depends on whether a product ID was passed in. Quitting goes through that view model's
 * completion handler.
 */
package com.ralbenor.productsetupleouniti.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.ralbenor.productsetup.ui.RemoteControlFragment
import com.ralbenor.productsetupleouniti.R
import com.ralbenor.productsetupleouniti.viewmodel.NavGraphViewModel

class RemoteControlLeoUnitiFragment : RemoteControlFragment() {
    private val navArgs: RemoteControlLeoUnitiFragmentArgs by navArgs()
    private lateinit var navGraphViewModel: NavGraphViewModel

    //=============================
    // METHODS
    //-----------------------------
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Get the ViewModel that lives for the whole nav graph.
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.productsetup_leo_uniti_nav_graph)
        val navGraphViewModelStore = navBackStackEntry.viewModelStore
        val navGraphViewModelFactory = NavGraphViewModel.Factory(navArgs.parentGraphDirections)
        val navGraphViewModelProvider = ViewModelProvider(navGraphViewModelStore, navGraphViewModelFactory)
        // The store and factory type match the network check screen, so both fragments share one
        // instance while the graph's entry stays on the back stack.
        navGraphViewModel = navGraphViewModelProvider[NavGraphViewModel::class.java]

        super.onViewStateRestored(savedInstanceState)
    }

    //=============================
    // RemoteControlFragment
    //-----------------------------
    override val text: String get() = getString(R.string.ui_str_nstream_np800_streamers_setup_pair_remote)

    override fun onNavigateDone() {
        when (val productId = navArgs.productId) {
            // Without a product, go on to the wired or wireless choice. With one, go to the
            // firmware check, followed by the product discovered action and then the
            // nav graph's completion queue.
            null -> findNavController().navigate(RemoteControlLeoUnitiFragmentDirections.actionRemoteControlLeoUnitiFragmentToWiredOrWirelessLeoUnitiFragment())
            else -> {
                // This is a new queue, not the parentGraphDirections argument. It holds the global
                // product discovered action with null arguments and then onGraphCompleted.
                val directionQueue = NestedGraphDirectionQueue.build()
                    .add(R.id.action_global_product_discovered, null)
                    .add(navGraphViewModel.onGraphCompleted)
                // In this branch productId is smart-cast to non-null and passed, with the queue,
                // to the global firmware check action.
                findNavController().navigate(RemoteControlLeoUnitiFragmentDirections.actionGlobalFirmwareCheck(
                    productId, directionQueue))
            }
        }
    }

    override fun onQuit() {
        // As on the network check screen, this relies on onViewStateRestored having set
        // navGraphViewModel first.
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
