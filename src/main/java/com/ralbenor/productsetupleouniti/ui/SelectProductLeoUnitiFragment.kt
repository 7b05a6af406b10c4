/*
 * Adapts the shared product-selection screen to this setup graph. Once a product is chosen, it
 * navigates to the firmware check with the product id and a queue of later steps: the
 * product-discovered action, then the graph's completion handler. Quitting goes through that same
 * completion handler.
 */
package com.ralbenor.productsetupleouniti.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.productselection.SelectProductFragment
import com.ralbenor.productsetupleouniti.R
import com.ralbenor.productsetupleouniti.viewmodel.NavGraphViewModel

class SelectProductLeoUnitiFragment : SelectProductFragment() {

    /**
     * Scoped to the nav graph's back stack entry, so every fragment in this graph that asks for it
     * gets the same instance and the same onGraphCompleted.
     */
    private val navGraphViewModel : NavGraphViewModel by navGraphViewModels(R.id.productsetup_leo_uniti_nav_graph)

    override fun onGraphComplete(productId: ProductId) {

        // The queue order sets the order of the follow-up steps, so product-discovered runs before
        // completion.
        val dirQueue =  NestedGraphDirectionQueue.build()
            .add(R.id.action_global_product_discovered, null)
            .add(navGraphViewModel.onGraphCompleted)

        findNavController().navigate(
            SelectProductLeoUnitiFragmentDirections.actionGlobalFirmwareCheck(
                productId,
                dirQueue
            ))
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }

    /**
     * Lazy, so the package-level set is only read the first time the base class asks for it.
     */
    override val validProductTypes: Set<ProductType> by lazy { com.ralbenor.productsetupleouniti.validProductTypes }
}
