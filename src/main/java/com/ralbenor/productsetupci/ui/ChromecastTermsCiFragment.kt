/*
 * Plugs the shared Chromecast terms screen into this setup graph and picks where each answer
 * leads: agreeing opens the learn screen, declining skips it and goes straight to
 * share-usage-data, and quitting is handed to the graph-scoped view model.
 */
package com.ralbenor.productsetupci.ui

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.chromecast.ChromecastTermsFragment
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel

class ChromecastTermsCiFragment : ChromecastTermsFragment() {

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_ci_nav_graph)

    /**
     * Read from the navigation arguments on first use, so both forward routes below pass on the id
     * this screen received.
     */
    override val productId: ProductId by lazy {
        val args: ChromecastLearnCiFragmentArgs by navArgs()
        args.productId
    }

    override fun onNavigatePostAgree() {
        findNavController().navigate(ChromecastTermsCiFragmentDirections.actionChromecastTermsCiFragmentToChromecastLearnCiFragment(productId))
    }

    /**
     * Declining bypasses the learn screen entirely.
     */
    override fun onNavigatePostDecline() {
        findNavController().navigate(ChromecastTermsCiFragmentDirections.actionChromecastTermsCiFragmentToShareUsageDataCiFragment(productId))
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
