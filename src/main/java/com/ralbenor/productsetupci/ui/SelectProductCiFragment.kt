/*
 * Adapts the shared product selection screen to the CI setup graph: choices are limited to this
 * module's product types, and a picked product leads to the firmware check with its id and a queue
 * of later directions. Quitting goes through the completion handler of a view model scoped to the
 * CI nav graph.
 */
package com.ralbenor.productsetupci.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.productselection.SelectProductFragment
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel

class SelectProductCiFragment : SelectProductFragment() {

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_ci_nav_graph)

    override val validProductTypes: Set<ProductType> by lazy {
        com.ralbenor.productsetupci.validProductTypes
    }

    override fun onGraphComplete(productId: ProductId) {
        // Queue order: first the product-selected global action with no arguments, then the
        // graph's completion handler.
        val nestedGraphQueue = NestedGraphDirectionQueue.build()
            .add(R.id.action_global_product_selected, null)
            .add(navGraphViewModel.onGraphCompleted)

        findNavController().navigate(
            SelectProductCiFragmentDirections.actionFirmwareCheck(
                productId, nestedGraphQueue
            )
        )
    }

    override fun onQuit() = navGraphViewModel.onGraphCompleted.onQuit(
        findNavController(),
        requireActivity()
    )

}
