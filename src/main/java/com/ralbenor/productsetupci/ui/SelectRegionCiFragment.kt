/*
 * Adapts the shared region selection screen to the CI setup graph: the product id is read from
 * this fragment's navigation arguments, and moving on navigates to name selection with that id.
 * Quitting goes through the completion handler of the view model scoped to the CI nav graph.
 */
package com.ralbenor.productsetupci.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.selectregion.SelectRegionFragment
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel

class SelectRegionCiFragment : SelectRegionFragment() {

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_ci_nav_graph)

    /**
     * Lazy, so the navigation arguments are read only on first access rather than when the
     * fragment is constructed.
     */
    override val productId: ProductId by lazy {
        val navArgs: SelectRegionCiFragmentArgs by navArgs()
        navArgs.productId
    }

    override fun onNavigateToNext() {
        findNavController().navigate(
            SelectRegionCiFragmentDirections.actionSelectRegionCiFragmentToNameSelectionS810Fragment(
                productId
            )
        )
    }

    override fun onQuit() = navGraphViewModel.onGraphCompleted.onQuit(
        findNavController(),
        requireActivity()
    )

}
