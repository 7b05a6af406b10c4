/*
 * Streamer variant of the phone-network check screen. It fixes the product type, picks the image
 * from the new-classic argument, and moves on to the remote-control step with the product id and
 * parent directions it received. On quit, it hands control to the NestedGraphDirectionQueue held
 * in a graph-scoped NavGraphViewModel. The ViewModel is assigned in onViewStateRestored, so onQuit
 * depends on that callback having already run.
 */
package com.ralbenor.productsetupstreamer.ui

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.CheckPhoneNetworkFragment
import com.ralbenor.productsetupstreamer.R
import com.ralbenor.productsetupstreamer.viewmodel.NavGraphViewModel

class CheckPhoneNetworkStreamerFragment : CheckPhoneNetworkFragment() {
    override val useLargeImage: Boolean = false
    override val productType: ProductType = ProductType.NSS333

    private val navArgs : CheckPhoneNetworkStreamerFragmentArgs by navArgs()
    private lateinit var navGraphViewModel: NavGraphViewModel

    override fun onNavigateToNext() {
        findNavController().navigate(
            CheckPhoneNetworkStreamerFragmentDirections.actionCheckPhoneNetworkStreamerFragmentToRemoteControlStreamerFragment(navArgs.productId, navArgs.parentGraphDirections)
        )
    }

    /**
     * Scoping to the graph's back stack entry lets every fragment in this graph share one
     * instance. The factory is used only on first creation, and later lookups return the existing
     * ViewModel.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // View model scoped to the streamer nav graph back stack entry
        navGraphViewModel = ViewModelProvider(
            findNavController().getBackStackEntry(R.id.productsetup_streamer_nav_graph).viewModelStore,
            NavGraphViewModel.Factory(navArgs.parentGraphDirections)
        )[NavGraphViewModel::class.java]

        // Called after the assignment, so the ViewModel is already set if the base class reacts to
        // the restored state.
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Overrides the image only: new-classic shows NSS333, otherwise ND555, while productType
        // stays NSS333.
        setProductImage(if(navArgs.isNewClassic) {
            ProductType.NSS333
        } else {
            ProductType.ND555
        })
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
