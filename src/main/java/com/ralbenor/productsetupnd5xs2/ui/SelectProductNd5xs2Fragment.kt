/*
 * Fits the shared product picker to the ND5XS2 flow. It limits choices to that flow's product
 * types, and once a product is picked it opens the firmware check with the product id and a queue
 * of later directions.
 */
package com.ralbenor.productsetupnd5xs2.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.productselection.SelectProductFragment
import com.ralbenor.productsetupnd5xs2.R
import com.ralbenor.productsetupnd5xs2.viewmodel.NavGraphViewModel

class SelectProductNd5xs2Fragment : SelectProductFragment() {

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.nav_graph_product_setup_nd5xs2)

    /**
     * This is lazy, so the package-level set is read on first access.
     */
    override val validProductTypes: Set<ProductType> by lazy { com.ralbenor.productsetupnd5xs2.validProductTypes }

    override fun onGraphComplete(productId: ProductId) {
        // The product-discovered action, with null arguments, is added to the queue before the
        // shared onGraphCompleted entry.
        findNavController().navigate(
            SelectProductNd5xs2FragmentDirections.actionGlobalFirmwareCheck(
                productId,
                NestedGraphDirectionQueue.build()
                    .add(R.id.action_global_product_discovered, null)
                    .add(navGraphViewModel.onGraphCompleted)
            )
        )
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
