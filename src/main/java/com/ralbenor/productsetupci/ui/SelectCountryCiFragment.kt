/*
 * Adapts the shared country picker to this flow. The product id comes from navigation arguments,
 * and next, region choice and quit go to flow screens or to the graph-wide view model. That view
 * model is fetched in onViewStateRestored, so quit needs that step to have run. Legacy products
 * are hidden and complete the graph at once.
 */
package com.ralbenor.productsetupci.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.selectcountry.SelectCountryFragment
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel
import com.ralbenor.productsetupci.viewmodels.SelectCountryViewModel

class SelectCountryCiFragment : SelectCountryFragment() {

    /**
     * Lateinit, so reading it before onViewStateRestored assigns it throws.
     */
    private lateinit var navGraphViewModel: NavGraphViewModel
    private val args: SelectCountryCiFragmentArgs by navArgs()

    private val viewModel: SelectCountryViewModel by viewModels {
        SelectCountryViewModel.Factory(productId)
    }

    /**
     * Lazy, so the arguments are read once, on first use.
     */
    override val productId: ProductId by lazy { args.productId }

    override fun onNavigateToNext() {
        findNavController().navigate(
            SelectCountryCiFragmentDirections.actionSelectCountryFragmentToNameSelectionS810Fragment(
                productId
            )
        )
    }

    override fun onHasRegionChoices() {
        findNavController().navigate(
            SelectCountryCiFragmentDirections.actionSelectCountryFragmentToSelectRegionCiFragment(
                productId
            )
        )
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        val navGraphId = R.id.productsetup_ci_nav_graph
        val navBackStackEntry = findNavController().getBackStackEntry(navGraphId)
        val storeOwner = navBackStackEntry.viewModelStore
        // Uses the graph entry's store, so the instance is shared with other fragments in the
        // graph; the factory arguments matter only if this creates it first.
        navGraphViewModel =
            ViewModelProvider(
                storeOwner,
                NavGraphViewModel.Factory(args.parentGraphDirections, args.productId)
            )
                .get(NavGraphViewModel::class.java)
        // Runs after the assignment, so navGraphViewModel is already set while the base class
        // restores state.
        super.onViewStateRestored(savedInstanceState)

        // Legacy products skip country selection: hide the screen and complete the graph at once
        if (viewModel.isLegacy) {
            // If the view is null, nothing is hidden, but the graph still completes.
            view?.visibility = View.INVISIBLE
            navGraphViewModel.onGraphCompleted
                .onSuccess(findNavController(), productId, requireActivity())
        }
    }
}
