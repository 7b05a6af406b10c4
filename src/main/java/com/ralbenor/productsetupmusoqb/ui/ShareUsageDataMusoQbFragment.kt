/*
 * Supplies the product-specific parts of a shared usage-data setup screen: the product id from the
 * navigation arguments, the done-button label and the exit handlers. Done and quit both mark setup
 * completed, then pass control to a completion callback shared across the navigation graph.
 */
package com.ralbenor.productsetupmusoqb.ui

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.ShareUsageDataFragment
import com.ralbenor.productsetupmusoqb.R
import com.ralbenor.productsetupmusoqb.viewmodel.NavGraphViewModel
import com.ralbenor.productsetupmusoqb.viewmodel.ShareUsageDataViewModel
import kotlinx.coroutines.launch

class ShareUsageDataMusoQbFragment : ShareUsageDataFragment() {

    /**
     * Read lazily, on first access, so the arguments bundle is not touched while the fragment is
     * being constructed.
     */
    val productId: ProductId by lazy {
        navArgs<ShareUsageDataMusoQbFragmentArgs>().value.productId
    }

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_muso_qb_nav_graph)

    private val viewModel: ShareUsageDataViewModel by viewModels { ShareUsageDataViewModel.Factory(productId) }

    override val doneButtonTitle: Int =
        R.string.ui_str_nstream_wifi_setup_button_done

    override fun onNavigateDone() {
        // setupCompleted runs first in the same coroutine, so navigation starts only after it
        // returns. The coroutine is cancelled if the fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            viewModel.setupCompleted()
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
