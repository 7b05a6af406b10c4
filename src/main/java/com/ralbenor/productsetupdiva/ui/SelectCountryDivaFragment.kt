/*
 * Adapts the shared country-selection screen to DIVA setup by reading the product id from
 * navigation arguments, showing the DIVA logo in the top bar and routing the base class callbacks
 * to name selection, region selection or the parent graph. A NavGraphViewModel scoped to the
 * productsetup_diva_nav_graph back stack entry is created in onViewStateRestored and is used by
 * onQuit and the legacy check. When the screen's view model reports isLegacy, the view is hidden
 * and the parent graph is told setup succeeded.
 */
package com.ralbenor.productsetupdiva.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.databinding.FragmentSelectCountryBinding
import com.ralbenor.productsetup.ui.selectcountry.SelectCountryFragment
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel
import com.ralbenor.productsetupdiva.viewmodels.SelectCountryViewModel

class SelectCountryDivaFragment : SelectCountryFragment() {
    private val args: SelectCountryDivaFragmentArgs by navArgs()
    private val viewModel: SelectCountryViewModel by viewModels {
        SelectCountryViewModel.Factory(productId)
    }
    /**
     * Assigned in onViewStateRestored, so onQuit throws UninitializedPropertyAccessException if it
     * is called earlier.
     */
    private lateinit var navGraphViewModel: NavGraphViewModel

    /**
     * Lazy, so the navigation arguments are read only on first use, which includes the view model
     * factory.
     */
    override val productId: ProductId by lazy { args.productId }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getBinding returns null when the view was not inflated through data binding, and the
        // logo is then skipped.
        DataBindingUtil.getBinding<FragmentSelectCountryBinding>(view)
            ?.run { topbar.setLogoForProductType(ProductType.DIVA) }
    }

    override fun onNavigateToNext() {
        findNavController().navigate(
            SelectCountryDivaFragmentDirections.actionSelectCountryFragmentToNameSelectionS810Fragment(
                productId
            )
        )
    }

    override fun onHasRegionChoices() {
        findNavController().navigate(
            SelectCountryDivaFragmentDirections.actionSelectCountryFragmentToSelectRegionDivaFragment(
                productId
            )
        )
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Scoping to the graph's back stack entry lets the view model live as long as the whole
        // DIVA setup graph; getBackStackEntry throws if that graph is not on the back stack.
        val navViewModelStoreOwner =
            findNavController().getBackStackEntry(R.id.productsetup_diva_nav_graph)
        navGraphViewModel = ViewModelProvider(
            navViewModelStoreOwner.viewModelStore,
            NavGraphViewModel.Factory(args.parentGraphDirections, args.productId)
        ).get()

        super.onViewStateRestored(savedInstanceState)

        // For legacy products this screen reports completion to the parent graph at once instead
        // of waiting for a country choice.
        if (viewModel.isLegacy) {
            view?.visibility = View.INVISIBLE // Cover up the interim transition state
            /**
             * Inform the parent graph we have completed
             */
            navGraphViewModel.onGraphCompleted.onSuccess(
                findNavController(), productId, requireActivity()
            )
        }
    }
}
