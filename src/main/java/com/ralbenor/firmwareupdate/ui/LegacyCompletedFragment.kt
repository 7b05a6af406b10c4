/*
 * Shows the closing screen of a legacy firmware update, filling three body texts with the product
 * name and routing its two buttons to the nav graph's completion callbacks. The fragment shares
 * FirmwareUpdateNavGraphViewModel with the rest of the navigation graph and reads productId and
 * updateType from it. Its own view model is built from that productId. The view is inflated with
 * data binding in onCreateView, and the binding is looked up again from the root view in
 * onViewStateRestored to set texts and listeners.
 */
package com.ralbenor.firmwareupdate.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.firmwareupdate.R
import com.ralbenor.firmwareupdate.databinding.FragmentLegacyCompletedBinding
import com.ralbenor.firmwareupdate.ui.utilities.FirmwareUtilities
import com.ralbenor.firmwareupdate.viewmodel.FirmwareUpdateNavGraphViewModel
import com.ralbenor.firmwareupdate.viewmodel.LegacyCompletedViewModel
import org.koin.android.ext.android.inject

class LegacyCompletedFragment : Fragment() {
    private val navGraphViewModel: FirmwareUpdateNavGraphViewModel by navGraphViewModels(R.id.firmwareupdate_nav_graph)
    /**
     * The factory reads navGraphViewModel.productId, so the shared graph view model is resolved on
     * the first access of viewModel.
     */
    private val viewModel: LegacyCompletedViewModel by viewModels { LegacyCompletedViewModel.Factory(navGraphViewModel.productId) }
    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so it fires once per fragment instance, not each time the view is
        // recreated.
        analyticsUseCases.userArrivedAtFragment("LegacyCompletedFragment")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val binding = FragmentLegacyCompletedBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this.viewLifecycleOwner

        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The header is a child fragment; the nullable cast lets a missing header skip
        // showProduct.
        val fwFragment = childFragmentManager.findFragmentById(R.id.fragment_firmware_header) as FirmwareUpdateHeaderFragment?
        fwFragment?.let {
            it.showProduct(navGraphViewModel.updateType)
        }

        view?.let {
            // Returns the binding attached by inflate in onCreateView; with no view, the whole
            // block is skipped.
            DataBindingUtil.getBinding<FragmentLegacyCompletedBinding>(it)
        }?.apply {
            val baseName = FirmwareUtilities.getProductName(viewModel.updateType)
            textviewRebootingBody2.text = String.format(getString(R.string.ui_str_nstream_firmware_text_update_progress), baseName)
            textviewRebootingBody4.text = String.format(getString(R.string.ui_str_nstream_firmware_text_update_complete), baseName)
            textviewRebootingBody5.text = String.format(getString(R.string.ui_str_nstream_firmware_text_update_power), baseName)

            // The return button reports success with the product id, while top-bar navigation
            // reports a quit without it.
            buttonRebootingReturn.setOnClickListener {
                navGraphViewModel.onGraphCompleted.onSuccess(findNavController(), navGraphViewModel.productId, requireActivity())
            }

            topbar.onNavigationPressed {
                navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
            }
        }
    }
}
