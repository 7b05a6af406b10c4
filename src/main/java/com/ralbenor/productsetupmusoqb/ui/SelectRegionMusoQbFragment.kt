/*
 * Region-selection step of a navigation graph that reads its product id from navigation arguments,
 * forwards that same id to the next destination, and hands quitting to a view model shared across
 * the graph.
 */
package com.ralbenor.productsetupmusoqb.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.selectregion.SelectRegionFragment
import com.ralbenor.productsetupmusoqb.R
import com.ralbenor.productsetupmusoqb.viewmodel.NavGraphViewModel

class SelectRegionMusoQbFragment : SelectRegionFragment() {
    /**
     * Scoped to the graph, so fragments in it share one instance.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_muso_qb_nav_graph)
    /**
     * Resolved on first access, when arguments must already be attached.
     */
    override val productId: ProductId by lazy {
        val args: SelectRegionMusoQbFragmentArgs by navArgs()
        args.productId
    }

    override fun onNavigateToNext() {
        findNavController().navigate(
            SelectRegionMusoQbFragmentDirections.actionSelectRegionMusoQbFragmentToNameSelectionS810Fragment(
                productId
            )
        )
    }

    /**
     * requireActivity throws if the fragment is detached.
     */
    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
