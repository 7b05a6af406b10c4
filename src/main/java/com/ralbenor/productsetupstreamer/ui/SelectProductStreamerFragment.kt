/*
 * Streamer variant of product selection: it limits the choices to the streamer module's product
 * types. Once a product is chosen, it sends that product to the firmware check with follow-up
 * directions queued behind it.
 */
package com.ralbenor.productsetupstreamer.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.productselection.SelectProductFragment
import com.ralbenor.productsetupstreamer.R
import com.ralbenor.productsetupstreamer.viewmodel.NavGraphViewModel

class SelectProductStreamerFragment : SelectProductFragment() {
    /**
     * Resolves the view model held by the streamer nav graph's store, the same instance its
     * sibling fragments share.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_streamer_nav_graph)
    override val validProductTypes: Set<ProductType> by lazy { com.ralbenor.productsetupstreamer.validProductTypes }

    override fun onGraphComplete(productId: ProductId) {
        // Queued in order: product discovered next, then the graph's completion handler.
        val directionQueue = NestedGraphDirectionQueue.build()
                .add(R.id.action_global_product_discovered, null)
                .add(navGraphViewModel.onGraphCompleted)
        findNavController().navigate(
                SelectProductStreamerFragmentDirections.actionGlobalFirmwareCheck(
                        productId,
                        directionQueue
                ))
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
