/*
 * Plugs the shared Chromecast learn screen into this setup graph: the product id comes from the
 * navigation arguments, continuing opens the share-usage-data screen with that id, and quitting is
 * handed to the graph-scoped view model.
 */
package com.ralbenor.productsetupci.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.chromecast.ChromecastLearnFragment
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel

class ChromecastLearnCiFragment : ChromecastLearnFragment() {

    /**
     * Scoped to this navigation graph, so the graph's screens share one instance while the graph
     * stays on the back stack.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_ci_nav_graph)

    val productId: ProductId by lazy {
        val args: ChromecastLearnCiFragmentArgs by navArgs()
        args.productId
    }

    override fun onNavigateToNext() {
        findNavController().navigate(
            ChromecastLearnCiFragmentDirections.actionChromecastLearnCiFragmentToShareUsageDataCiFragment(productId)
        )
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }

}
