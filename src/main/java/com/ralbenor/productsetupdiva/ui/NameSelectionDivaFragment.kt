/*
 * Specialises the shared name selection screen for the Diva product. It takes the product id from
 * its navigation arguments and shows the Diva logo. On next it passes that same id on to the
 * Google Cast Diva screen, and quitting goes through the graph-scoped view model.
 */
package com.ralbenor.productsetupdiva.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.databinding.FragmentNameSelectionBinding
import com.ralbenor.productsetup.ui.rename.NameSelectionFragment
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel

class NameSelectionDivaFragment : NameSelectionFragment() {

    // Shared with the other screens of the Diva setup graph
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_diva_nav_graph)

    /**
     * Resolved lazily on first access, so the navigation arguments are read only when the id is
     * needed rather than at construction.
     */
    override val productId: ProductId by lazy {
        val args: NameSelectionDivaFragmentArgs by navArgs()
        args.productId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DataBindingUtil.getBinding<FragmentNameSelectionBinding>(view)?.apply {
            topbar.setLogoForProductType(ProductType.DIVA)
        }
    }

    override fun onNavigateToNext() {
        // The product id read from the arguments is carried forward unchanged as the next screen's
        // argument.
        findNavController().navigate(
            NameSelectionDivaFragmentDirections.actionNameSelectionS810FragmentToGoogleCastDivaFragment(
                productId
            )
        )
    }

    override fun onQuit() {
        // Same quit path as the other Diva screens: the shared view model's completion handler
        // receives the nav controller and activity.
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(),requireActivity())
    }

}
