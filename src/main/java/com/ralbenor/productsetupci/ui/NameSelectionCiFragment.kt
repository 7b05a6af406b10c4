/*
 * Adapts the shared name selection screen to the CI setup graph. The product id comes from this
 * fragment's navigation arguments, is handed on to the Google Cast step, and quitting goes through
 * the completion handler of the graph-scoped view model.
 */
package com.ralbenor.productsetupci.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.rename.NameSelectionFragment
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel

class NameSelectionCiFragment : NameSelectionFragment() {
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_ci_nav_graph)

    /**
     * Read on first access and then cached, so the arguments bundle must already be set when the
     * base class first uses it.
     */
    override val productId: ProductId by lazy {
        val args: NameSelectionCiFragmentArgs by navArgs()
        args.productId
    }

    /**
     * Forwards the same product id received as an argument, so the next step works on the same
     * product.
     */
    override fun onNavigateToNext() {
        findNavController().navigate(
            NameSelectionCiFragmentDirections.actionNameSelectionS810FragmentToGoogleCastiFragment(productId)
        )
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
