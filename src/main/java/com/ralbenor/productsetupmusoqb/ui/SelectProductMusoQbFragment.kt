/*
 * Specializes the shared product-selection screen for this nested graph: after a product is chosen
 * it opens a firmware check and hands it a queue of follow-up directions that ends in the
 * graph-scoped completion handler.
 */
package com.ralbenor.productsetupmusoqb.ui

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.productselection.SelectProductFragment
import com.ralbenor.productsetup.viewmodel.SelectProductMusoQbViewModel
import com.ralbenor.productsetupmusoqb.R
import com.ralbenor.productsetupmusoqb.viewmodel.NavGraphViewModel

class SelectProductMusoQbFragment : SelectProductFragment() {
    /**
     * Scoped to the nested graph, so the completion handler it holds is shared by that graph's
     * destinations rather than tied to this fragment's lifetime.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_muso_qb_nav_graph)
    private val viewModel: SelectProductMusoQbViewModel by viewModels()
    override val validProductTypes: Set<ProductType> by lazy { com.ralbenor.productsetupmusoqb.validProductTypes }

    override fun onGraphComplete(productId: ProductId) {
        // Legacy products skip the product-selected step after the firmware check
        val nextAction = if (viewModel.isLegacy(productId)) {
            NestedGraphDirectionQueue.build().add(navGraphViewModel.onGraphCompleted)
        } else {
            NestedGraphDirectionQueue.build()
                .add(R.id.action_global_product_selected, null)
                .add(navGraphViewModel.onGraphCompleted)
        }
        // The firmware check comes first for every product, legacy or not, and receives the built
        // queue as a navigation argument.
        findNavController().navigate(
            SelectProductMusoQbFragmentDirections.actionFirmwareCheck(
                productId, nextAction
            )
        )
    }

    /**
     * Quitting goes through the same completion handler that ends the graph.
     */
    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
