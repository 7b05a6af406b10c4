/*
 * Adapts the shared country-selection screen to the muso_qb graph, taking the product id from
 * navigation arguments and sending the base-class callbacks to this graph's destinations. When
 * view state is restored, it first builds the graph-scoped NavGraphViewModel from the graph's back
 * stack entry and then lets the base class restore. For products that SelectCountryViewModel
 * reports as legacy, it then completes the graph at once. onQuit reads the lateinit
 * navGraphViewModel, so calling it before onViewStateRestored would throw.
 */
package com.ralbenor.productsetupmusoqb.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.selectcountry.SelectCountryFragment
import com.ralbenor.productsetupmusoqb.R
import com.ralbenor.productsetupmusoqb.viewmodel.NavGraphViewModel
import com.ralbenor.productsetupmusoqb.viewmodel.SelectCountryViewModel

class SelectCountryMusoQbFragment: SelectCountryFragment() {
    // Args
    private val args: SelectCountryMusoQbFragmentArgs by navArgs()

    //------------------------------
    // Provided dependencies
    //------------------------------

    private lateinit var navGraphViewModel: NavGraphViewModel
    /**
     * productId is read lazily from navArgs, so the factory receives the navigation argument when
     * the view model is first created.
     */
    private val viewModel: SelectCountryViewModel by viewModels {
        SelectCountryViewModel.Factory(productId)
    }

    //------------------------------
    // Implemented properties
    //------------------------------

    override val productId: ProductId by lazy { args.productId }

    //------------------------------
    // Implemented methods
    //------------------------------

    override fun onNavigateToNext() {
        findNavController().navigate(
            SelectCountryMusoQbFragmentDirections.actionSelectCountryFragmentToNameSelectionS810Fragment(
            productId))
    }

    /**
     * Forwards the same productId to the region-selection destination.
     */
    override fun onHasRegionChoices() {
        findNavController().navigate(
            SelectCountryMusoQbFragmentDirections.actionSelectCountryFragmentToSelectRegionMusoQbFragment(productId))
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }

    //------------------------------
    // Lifecycle
    //------------------------------

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // getBackStackEntry throws if the graph is not on the back stack. ViewModelProvider uses
        // the factory only when the store has no instance yet, so later calls return the existing
        // view model.
        val navGraphViewModelStoreOwner = findNavController().getBackStackEntry(R.id.productsetup_muso_qb_nav_graph)
        navGraphViewModel =  ViewModelProvider(navGraphViewModelStoreOwner.viewModelStore,
            NavGraphViewModel.Factory(args.parentGraphDirections, args.productId)).get(NavGraphViewModel::class.java)

        // The field is assigned before super, so it is already set when the legacy check below
        // completes the graph.
        super.onViewStateRestored(savedInstanceState)

        // Legacy products skip country selection and complete the graph directly.
        if (viewModel.isLegacy) {
            // Hide the view before completing the graph.
            view?.visibility = View.INVISIBLE
            // This runs on every view-state restore while isLegacy is true.
            navGraphViewModel.onGraphCompleted.onSuccess(findNavController(), productId, requireActivity())
        }
    }
}
