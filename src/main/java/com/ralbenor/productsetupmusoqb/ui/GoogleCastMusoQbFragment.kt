/*
 * Adapts the shared Google Cast setup screen to the Muso Qb setup graph. The product id comes from
 * this screen's navigation arguments. Quitting goes through the completion handler of the
 * graph-scoped view model, given the nav controller and activity. Finishing passes the same id to
 * the share-usage-data screen.
 */
package com.ralbenor.productsetupmusoqb.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.chromecastsetup.ui.GoogleCastSetupFragment
import com.ralbenor.productsetupmusoqb.R
import com.ralbenor.productsetupmusoqb.viewmodel.NavGraphViewModel

class GoogleCastMusoQbFragment : GoogleCastSetupFragment() {

    /**
     * Scoped to the nav graph's back stack entry, so every screen in the graph sees one instance.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_muso_qb_nav_graph)

    // Navigation arguments are read only once, on first access of the product id
    override val productId: ProductId by lazy {
        val args: GoogleCastMusoQbFragmentArgs by navArgs()
        args.productId
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }

    override fun onFinish() {
        findNavController().navigate(
            GoogleCastMusoQbFragmentDirections.actionGoogleCastMusoQbFragmentToShareUsageDataMusoQbFragment(
                productId
            )
        )
    }
}
