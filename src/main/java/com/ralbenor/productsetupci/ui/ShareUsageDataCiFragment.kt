/*
 * Adapts the shared usage-data setup screen to the CI setup flow. The done and quit paths each
 * mark setup as completed through a screen-scoped view model. They then hand control to a
 * completion handler held by a view model shared across the CI navigation graph. The product id
 * comes from the navigation arguments.
 */
package com.ralbenor.productsetupci.ui

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.ShareUsageDataFragment
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel
import com.ralbenor.productsetupci.viewmodels.ShareUsageDataViewModel
import kotlinx.coroutines.launch

internal class ShareUsageDataCiFragment : ShareUsageDataFragment() {

    private val navGraphViewModel by navGraphViewModels<NavGraphViewModel>(
        R.id.productsetup_ci_nav_graph
    )

    /**
     * The factory reads productId, so the view model gets the navigation argument when it is first
     * accessed.
     */
    private val viewModel: ShareUsageDataViewModel by viewModels {
        ShareUsageDataViewModel.Factory(
            productId
        )
    }

    val productId: ProductId by lazy {
        val args: ShareUsageDataCiFragmentArgs by navArgs()
        args.productId
    }

    override fun onNavigateDone() {
        lifecycleScope.launch {
            // This runs before the graph handler in the same coroutine, so the handler is reached
            // only after setupCompleted returns.
            viewModel.setupCompleted()

            navGraphViewModel.onGraphCompleted.onSuccess(
                findNavController(),
                productId,
                requireActivity()
            )
        }

    }

    override fun onQuit() {
        lifecycleScope.launch {
            viewModel.setupCompleted()

            // Unlike the done path, quitting passes no product id to the graph handler.
            navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
        }
    }

    override val doneButtonTitle: Int = R.string.ui_str_nstream_wifi_setup_button_done
}
