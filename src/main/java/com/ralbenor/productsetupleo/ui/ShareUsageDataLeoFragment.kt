/*
 * Finishes the product setup flow by saving the usage-data choice, then handing navigation to a
 * completion callback held by a view model shared across the setup navigation graph. The product
 * id comes from that shared view model and also seeds the local view model, and each exit path
 * saves the choice before navigating.
 */
package com.ralbenor.productsetupleo.ui

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.ShareUsageDataFragment
import com.ralbenor.productsetupleo.R
import com.ralbenor.productsetupleo.viewmodel.NavGraphViewModel
import com.ralbenor.productsetupleo.viewmodel.ShareUsageDataViewModel

import kotlinx.coroutines.launch

class ShareUsageDataLeoFragment : ShareUsageDataFragment() {
    /**
     * Scoped to the setup navigation graph, so it outlives this fragment and supplies both the
     * product id and the completion callbacks.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_leo_nav_graph)
    /**
     * The factory reads productId, so creating this view model also reads the graph-scoped view
     * model.
     */
    private val viewModel: ShareUsageDataViewModel by viewModels { ShareUsageDataViewModel.Factory(productId) }

    override val doneButtonTitle: Int = R.string.ui_str_nstream_np800_setup_done

    /**
     * Read once on first use and cached afterwards.
     */
    val productId: ProductId by lazy {
        navGraphViewModel.productId
    }

    // Null until the user has interacted with the usage data switch
    private val analyticsValue: Boolean?
        get() = if (this.hasInteractedWithPrivacyCheckbox) this.binding?.checkboxCollectUsageDate?.isChecked else null

    override fun onNavigateDone() {
        showBusy(true)
        // The coroutine waits for completedSetup to finish before navigating, so the choice is
        // stored before the graph is left.
        lifecycleScope.launch {
            viewModel.completedSetup(analyticsValue)
            showBusy(true)
            navGraphViewModel.onGraphCompleted.onSuccess(
                findNavController(),
                productId,
                requireActivity()
            )
        }
    }

    /**
     * Saves the choice like the done path but ends through onQuit, which takes no product id.
     */
    override fun onQuit() {
        lifecycleScope.launch {
            viewModel.completedSetup(analyticsValue)
            showBusy(true)
            navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
        }
    }
}
