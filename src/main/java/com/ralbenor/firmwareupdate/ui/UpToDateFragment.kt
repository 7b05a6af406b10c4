/*
 * Shows the screen for a product whose firmware is already current and lets the user leave the
 * firmware-update flow, either by continuing or through the top bar's navigation action. A view
 * model shared across the navigation graph supplies the product id and update type, and the
 * screen's own view model is built from that id. onCreateView only inflates the layout and sets
 * the spinner and logo, while onViewStateRestored later fills in the version text and click
 * handlers through the binding attached to the root view.
 */
package com.ralbenor.firmwareupdate.ui

import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.components.SolidLoadingSpinner
import androidx.compose.runtime.Composable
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
import com.ralbenor.firmwareupdate.databinding.FragmentUpToDateBinding
import com.ralbenor.firmwareupdate.viewmodel.FirmwareUpdateNavGraphViewModel
import com.ralbenor.firmwareupdate.viewmodel.UpToDateViewModel
import org.koin.android.ext.android.inject

class UpToDateFragment : Fragment() {
    private val navGraphViewModel: FirmwareUpdateNavGraphViewModel by navGraphViewModels(R.id.firmwareupdate_nav_graph)
    /**
     * The factory reads navGraphViewModel.productId, so the first access to viewModel also
     * resolves the graph-scoped view model.
     */
    private val viewModel: UpToDateViewModel by viewModels { UpToDateViewModel.Factory(navGraphViewModel.productId) }
    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("FirmwareUpToDateFragment")
        // Called from onCreate, so it runs again when the fragment itself is recreated, but not
        // when only its view is rebuilt.
        viewModel.togglePowerOn()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentUpToDateBinding.inflate(inflater, container, false)
        // Ties bound data to the view's lifecycle rather than the fragment's, so updates stop once
        // the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.busySpinner.setContent { BusySpinner() }
        binding.topbar.setLogoForUpdateType(viewModel.updateType)
        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        (childFragmentManager.findFragmentById(R.id.fragment_firmware_header) as FirmwareUpdateHeaderFragment?)?.showProduct(navGraphViewModel.updateType)
        view?.let { view ->
            DataBindingUtil.getBinding<FragmentUpToDateBinding?>(view)?.apply {
                textviewFirmwareUpToDateVersion.text = viewModel.getInstalledVersion()
                buttonFirmwareUpToDateContinue.setOnClickListener {
                    // Continuing reports success with the product id, while the top bar action
                    // below reports a quit without one.
                    navGraphViewModel.onGraphCompleted.onSuccess(findNavController(),navGraphViewModel.productId, requireActivity())
                }
                topbar.onNavigationPressed {
                    navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
                }
            }
        }
    }
}

@Composable
private fun BusySpinner() = NaimTheme { SolidLoadingSpinner(progress = 1.0f) }
