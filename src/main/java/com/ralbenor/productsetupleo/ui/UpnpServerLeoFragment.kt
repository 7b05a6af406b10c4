/*
 * Feeds the base setup screen a product id from a view model scoped to the setup nav graph, and
 * maps its callbacks: done opens the share-usage-data screen, and quit goes to the graph's
 * completion queue.
 */
package com.ralbenor.productsetupleo.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.UpnpServerFragment
import com.ralbenor.productsetupleo.R
import com.ralbenor.productsetupleo.viewmodel.NavGraphViewModel

class UpnpServerLeoFragment : UpnpServerFragment() {

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_leo_nav_graph)

    /**
     * Lazy, so the graph-scoped lookup waits until first access.
     */
    override val productId: ProductId by lazy { navGraphViewModel.productId }

    override fun onNavigateDone() {
        findNavController().navigate(UpnpServerLeoFragmentDirections.actionUpnpServerLeoFragmentToShareUsageDataLeoFragment())
    }

    override fun onQuit() {
        with(navGraphViewModel) {
            onGraphCompleted.onQuit(
                findNavController(),
                requireActivity()
            )
        }
    }
}
