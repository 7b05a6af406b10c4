/*
 * Extends the generic product selection screen for DIVA products: it narrows the selectable
 * product types, shows the DIVA logo in the top bar, and decides where to go once a product is
 * picked. When a product is chosen, a coroutine asks SpeakersConnectedViewModel whether its
 * speakers are connected. It then queues either the product-selected or the pairing-details
 * destination, followed by the nav-graph completion handler, and opens the firmware check with
 * that queue. The NavGraphViewModel is shared across the DIVA nav graph, so the completion and
 * quit handling reach whatever owns that graph.
 */
package com.ralbenor.productsetupdiva.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.databinding.FragmentProductSelectionBinding
import com.ralbenor.productsetup.ui.productselection.SelectProductFragment
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel
import com.ralbenor.productsetupdiva.viewmodels.SpeakersConnectedViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SelectProductDivaFragment : SelectProductFragment() {

    /**
     * Remembers the last product handled, so a repeated completion for the same product does not
     * navigate again.
     */
    private var selectedProductId: ProductId? = null
    /**
     * Holds the pending selection coroutine so a newer selection can cancel it before it
     * navigates.
     */
    private var productSelectedJob: Job? = null
    override val validProductTypes: Set<ProductType> by lazy { com.ralbenor.productsetupdiva.validProductTypes }

    /**
     * Scoped to the DIVA nav graph, so the same instance and its completion handler are shared by
     * every destination in that graph.
     */
    private val navGraphViewModel by navGraphViewModels<NavGraphViewModel>(R.id.productsetup_diva_nav_graph)

    private val speakersConnectedViewModel: SpeakersConnectedViewModel by viewModels {
        SpeakersConnectedViewModel.Factory(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getBinding returns null when the view has no data binding, and the safe calls then skip
        // setting the logo.
        DataBindingUtil.getBinding<FragmentProductSelectionBinding>(view)?.topbar?.setLogoForProductType(ProductType.DIVA)
    }

    override fun onGraphComplete(productId: ProductId) {
        // For example, selecting product A twice runs this block once. Selecting A and then B
        // cancels A's job and navigates for B.
        if (selectedProductId != productId) {
            selectedProductId = productId
            productSelectedJob?.cancel()
            productSelectedJob = lifecycleScope.launch {
                val dest = if (speakersConnectedViewModel.areSpeakersConnected(productId)) {
                    R.id.action_global_product_selected
                } else {
                    R.id.action_global_pairing_details
                }
                // Order matters: after the firmware check, the queue leads to the chosen
                // destination first and only then to the graph completion handler.
                val nestedGraphDirection =
                    NestedGraphDirectionQueue.build()
                        .add(
                            dest, null
                        )
                        .add(
                            navGraphViewModel.onGraphCompleted
                        )
                findNavController().navigate(
                    SelectProductDivaFragmentDirections
                        .actionFirmwareCheck(
                            productId,
                            nestedGraphDirection
                        )
                )
            }
        }
    }

    override fun onQuit() {
        // Quitting is handed to the shared completion handler, which receives both the nav
        // controller and the activity.
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
