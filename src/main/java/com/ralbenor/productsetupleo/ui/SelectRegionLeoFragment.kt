/*
 * Runs the region-selection step of the same graph. It reads the product id from the view model
 * kept in the graph-scoped store, and it turns the base class's next and quit callbacks into the
 * name-selection action and the graph's quit handler.
 */
package com.ralbenor.productsetupleo.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.selectregion.SelectRegionFragment
import com.ralbenor.productsetupleo.R
import com.ralbenor.productsetupleo.viewmodel.NavGraphViewModel

class SelectRegionLeoFragment : SelectRegionFragment() {
    /**
     * No factory is given here, unlike the country step, so this expects the instance already
     * created there with the product id.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_leo_nav_graph)

    override val productId: ProductId by lazy {   navGraphViewModel.productId }

    override fun onNavigateToNext() {
        val action =
            SelectRegionLeoFragmentDirections.actionSelectRegionLeoFragmentToNameSelectionLeoFragment()
        findNavController().navigate(action)
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(
            findNavController(),
            requireActivity()
        )
    }

}
