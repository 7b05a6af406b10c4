/*
 * Fits the shared name-selection screen into the Muso Qb setup graph: the product id comes from
 * the navigation arguments, moving on forwards that id to the Google Cast step, and quitting runs
 * the completion handler of the graph-scoped view model.
 */
package com.ralbenor.productsetupmusoqb.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.rename.NameSelectionFragment
import com.ralbenor.productsetupmusoqb.R
import com.ralbenor.productsetupmusoqb.viewmodel.NavGraphViewModel

class NameSelectionMusoQbFragment : NameSelectionFragment() {

    /**
     * Lazy, so the arguments are read on first use rather than during construction, before they
     * are attached.
     */
    override val productId: ProductId by lazy {
        val navArgs: NameSelectionMusoQbFragmentArgs by navArgs()
        navArgs.productId
    }

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_muso_qb_nav_graph)

    override fun onNavigateToNext() {
        findNavController().navigate(
            NameSelectionMusoQbFragmentDirections.actionNameSelectionS810FragmentToGoogleCastMusoQbFragment(productId)
        )
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
