/*
 * Adapts the shared phone network check screen to this setup flow. It reports the STAR product
 * type, asks for the large image, and sends next and quit through this flow's navigation. In
 * onViewStateRestored it gets a view model scoped to the whole graph's back stack entry and built
 * from the parentGraphDirections argument. It does this before calling the superclass, and onQuit
 * depends on that field.
 */
package com.ralbenor.productsetupleouniti.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.CheckPhoneNetworkFragment
import com.ralbenor.productsetupleouniti.R
import com.ralbenor.productsetupleouniti.viewmodel.NavGraphViewModel

class CheckPhoneNetworkLeoUnitiFragment : CheckPhoneNetworkFragment() {
    private val navArgs: CheckPhoneNetworkLeoUnitiFragmentArgs by navArgs()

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
        // get returns any instance already in the graph's store, so the factory and its argument
        // only take effect the first time a fragment in the graph asks.
        navGraphViewModel = navGraphViewModelProvider[NavGraphViewModel::class.java]

        super.onViewStateRestored(savedInstanceState)
    }

    //=============================
    // CheckPhoneNetworkFragment
    //-----------------------------
    override fun onNavigateToNext() {
        // productId and parentGraphDirections are passed on unchanged, so the remote control
        // screen gets the same arguments this screen received.
        findNavController().navigate(
            CheckPhoneNetworkLeoUnitiFragmentDirections.actionCheckPhoneNetworkLeoUnitiFragmentToRemoteControlLeoUnitiFragment(
                navArgs.productId, navArgs.parentGraphDirections))

    }

    override val productType: ProductType
        get() = ProductType.STAR

    override val useLargeImage = true

    override fun onQuit() {
        // Quitting is handed to the graph's completion handler with this nav controller and
        // activity. The lateinit field must already be set by onViewStateRestored, or access
        // throws.
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
