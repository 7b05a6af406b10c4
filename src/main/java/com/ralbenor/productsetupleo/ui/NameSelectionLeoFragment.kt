/*
 * Name selection step of the leo product setup graph, which reads its product id from the view
 * model shared across that graph. Quitting goes through the graph's completion handler, and moving
 * on goes to the Google Cast step.
 */
package com.ralbenor.productsetupleo.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.rename.NameSelectionFragment
import com.ralbenor.productsetupleo.R
import com.ralbenor.productsetupleo.viewmodel.NavGraphViewModel

class NameSelectionLeoFragment : NameSelectionFragment() {

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_leo_nav_graph)

    /**
     * Lazy, so the shared view model is looked up only when the id is first read, which must
     * happen while the fragment belongs to the leo graph.
     */
    override val productId: ProductId by lazy {
        navGraphViewModel.productId
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(
            findNavController(),
            requireActivity()
        )
    }

    override fun onNavigateToNext() {
        // Next comes the Google Cast step, which in turn moves on to the UPnP server step.
        findNavController().navigate(NameSelectionLeoFragmentDirections.actionNameSelectionLeoFragmentToGoogleCastLeoFragment())
    }
}
