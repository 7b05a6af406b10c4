/*
 * Runs the Google Cast setup step inside the CI product setup flow. It takes the product id from
 * nav args and quits through the graph-scoped view model. When setup finishes, it moves to the
 * share-usage-data step with the same id.
 */
package com.ralbenor.productsetupci.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.chromecastsetup.ui.GoogleCastSetupFragment
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel

class GoogleCastCiFragment : GoogleCastSetupFragment() {

    /**
     * This is the same instance other fragments get from the CI setup graph's back stack entry.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_ci_nav_graph)

    override val productId: ProductId by lazy {
        // Read lazily on first access, once the fragment's arguments are available.
        val navArgs: GoogleCastCiFragmentArgs by navArgs()
        navArgs.productId
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }

    override fun onFinish() {
        findNavController().navigate(
            GoogleCastCiFragmentDirections.actionGoogleCastCiFragmentToShareUsageDataCiFragment(productId)
        )
    }
}
