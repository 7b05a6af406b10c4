/*
 * Adapts the shared Google Cast setup screen to the DIVA flow. The product id comes from this
 * fragment's nav args, and finishing moves to the share-usage-data screen with that id. Quitting
 * hands control to the quit handler of a NavGraphViewModel scoped to the DIVA navigation graph.
 */
package com.ralbenor.productsetupdiva.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.chromecastsetup.ui.GoogleCastSetupFragment
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel

class GoogleCastDivaFragment : GoogleCastSetupFragment() {

    private val productsetup_diva_nav_graph = R.id.productsetup_diva_nav_graph

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(productsetup_diva_nav_graph)

    /**
     * Resolved on first access and then cached, so the nav args are read once.
     */
    override val productId: ProductId by lazy {
        val navArgs by navArgs<GoogleCastDivaFragmentArgs>()
        navArgs.productId
    }

    override fun onFinish() {
        findNavController().navigate(
            GoogleCastDivaFragmentDirections.actionGoogleCastDivaFragmentToShareUsageDataDivaFragment(
                productId
            )
        )
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
