/*
 * Specialises the phone network check for ND5XS2. Its next step is the LED colour check, and
 * quitting is handed to the completion handler of the view model scoped to the ND5XS2 setup graph.
 * This screen builds that view model by hand in onViewStateRestored, so that it can supply a
 * factory made from the parentGraphDirections nav argument. onQuit needs that step to have run,
 * because the lateinit field is unset before it.
 */
package com.ralbenor.productsetupnd5xs2.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.ui.CheckPhoneNetworkFragment
import com.ralbenor.productsetupnd5xs2.R
import com.ralbenor.productsetupnd5xs2.viewmodel.NavGraphViewModel

class CheckPhoneNetworkNd5xs2Fragment : CheckPhoneNetworkFragment() {

    override val productType = ProductType.ND5XS2

    override val useLargeImage = false

    override fun onNavigateToNext() {
        findNavController().navigate(CheckPhoneNetworkNd5xs2FragmentDirections.actionCheckPhoneNetworkNd5xs2FragmentToCheckLedColourNd5xs2Fragment())
    }

    private val navArgs: CheckPhoneNetworkNd5xs2FragmentArgs by navArgs()
    private lateinit var navGraphViewModel: NavGraphViewModel

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // The view model is scoped to the nested setup graph and built from the parent graph's directions
        val factoryProducer: () -> ViewModelProvider.Factory? = { NavGraphViewModel.Factory(navArgs.parentGraphDirections) }
        // Navigation throws IllegalArgumentException here if the ND5XS2 setup graph is not on the
        // back stack.
        val backStackEntry = findNavController().getBackStackEntry(R.id.nav_graph_product_setup_nd5xs2)
        navGraphViewModel = ViewModelProvider(
            backStackEntry.viewModelStore,
            factoryProducer() ?: backStackEntry.defaultViewModelProviderFactory
        ).get(NavGraphViewModel::class.java)
        // The field is assigned before super runs, so base-class code reached from this call
        // already finds it set.
        super.onViewStateRestored(savedInstanceState)

    }

    override fun onQuit() = navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())

}
