/*
 * Specialises the shared Wi-Fi initialising screen for the Diva product. It fixes the product
 * type, puts the Diva logo on the top bar, and points the next and quit hooks at Diva graph
 * destinations and the graph-scoped view model.
 */
package com.ralbenor.productsetupdiva.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.databinding.FragmentInitialisingWifiBinding
import com.ralbenor.productsetup.ui.ledcheck.InitialisingWifiFragment
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel

class InitialisingWifiDivaFragment : InitialisingWifiFragment() {

    // Shared with the other screens of the Diva setup graph
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_diva_nav_graph)

    /**
     * The top bar logo in onViewCreated reads this same value.
     */
    override val productType: ProductType = ProductType.DIVA

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Super runs first so the view is already bound; getBinding returns null for an unbound
        // view, and the logo step is then skipped.
        DataBindingUtil.getBinding<FragmentInitialisingWifiBinding>(view)?.apply {
            topbar.setLogoForProductType(productType)
        }
    }

    override fun onNavigateToNext() {
        findNavController().navigate(
            InitialisingWifiDivaFragmentDirections.actionGlobalCheckLedColourFragment()
        )
    }

    override fun onQuit() {
        // Quitting goes to the completion handler held by the graph-scoped view model, with the
        // nav controller and the host activity.
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(),requireActivity())
    }

}
