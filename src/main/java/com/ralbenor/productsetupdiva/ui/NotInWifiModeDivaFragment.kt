/*
 * Diva version of the not-in-Wi-Fi-mode step: it keeps the base screen, shows the Diva logo, moves
 * on to the LED colour check and leaves quitting to a view model shared across the Diva graph.
 */
package com.ralbenor.productsetupdiva.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.databinding.FragmentNotInWifiModeBinding
import com.ralbenor.productsetup.ui.ledcheck.NotInWifiModeFragment
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel

class NotInWifiModeDivaFragment : NotInWifiModeFragment() {
    override val productType = ProductType.DIVA

    /**
     * Scoped to the Diva nav graph, so every destination in that graph gets the same instance
     * while the graph is on the back stack.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_diva_nav_graph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns null when the view carries no data binding; the logo is then left as it was.
        DataBindingUtil.getBinding<FragmentNotInWifiModeBinding>(view)?.apply {
            topbar.setLogoForProductType(ProductType.DIVA)
        }
    }

    override fun onNavigateToNext() {
        findNavController().navigate(NotInWifiModeDivaFragmentDirections.actionGlobalCheckLedColourFragment())
    }

    override fun onQuit() = navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
}
