/*
 * Adapts the shared usage-data screen to the DIVA setup flow. The product id comes from navigation
 * arguments and feeds a per-fragment view model, while a view model scoped to the whole navigation
 * graph receives the flow's outcome. Done marks setup completed, opens quick tips, then reports
 * success; quit marks setup completed and reports quit.
 */
package com.ralbenor.productsetupdiva.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.databinding.FragmentShareUsageDataBinding
import com.ralbenor.productsetup.ui.ShareUsageDataFragment
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel
import com.ralbenor.productsetupdiva.viewmodels.ShareUsageDataViewModel
import kotlinx.coroutines.launch

class ShareUsageDataDivaFragment : ShareUsageDataFragment() {

    /**
     * Scoped to the navigation graph, so every screen in this graph shares one instance.
     */
    private val navGraphViewModel by navGraphViewModels<NavGraphViewModel>(R.id.productsetup_diva_nav_graph)

    /**
     * Lazy, so the arguments are read on first use rather than when the fragment is constructed.
     */
    val productId: ProductId by lazy {
        navArgs<ShareUsageDataDivaFragmentArgs>().value.productId
    }

    /**
     * The factory reads productId, so the arguments must be present before the view model is first
     * accessed.
     */
    private val viewModel by viewModels<ShareUsageDataViewModel> {
        ShareUsageDataViewModel.Factory(
            productId
        )
    }

    /**
     * Override done button title.
     */
    override val doneButtonTitle: Int = R.string.ui_str_nstream_wifi_setup_button_done

    /**
     * Set setup logo by product type.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Super runs first to set up the view; getBinding yields null without a data-binding
        // layout, and the logo step is then skipped.
        super.onViewCreated(view, savedInstanceState)
        (DataBindingUtil.getBinding<FragmentShareUsageDataBinding>(view))?.topbar?.setLogoForProductType(
            ProductType.DIVA
        )
    }

    override fun onNavigateDone() {
        lifecycleScope.launch {
            // Setup is marked completed before navigating, as in onQuit.
            viewModel.setupCompleted()

            findNavController().navigate(
                ShareUsageDataDivaFragmentDirections.actionShareUsageDataDivaFragmentToQuickTipsActivity(productId)
            )

            // Success is reported after the quick tips navigation has been requested.
            navGraphViewModel.onGraphCompleted.onSuccess(findNavController(), productId, requireActivity())
        }
    }

    override fun onQuit() {
        lifecycleScope.launch {
            viewModel.setupCompleted()
            navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
        }
    }
}
