/*
 * Shows the screen that follows an installed firmware update, with the installed version and a
 * restart button. A view model shared across the firmware-update nav graph supplies the product id
 * for this screen's own view model and also gives the update type and the quit handler. Views are
 * inflated in onCreateView, and listeners and content are attached in onViewStateRestored.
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
import com.ralbenor.firmwareupdate.databinding.FragmentUpdateInstalledBinding
import com.ralbenor.firmwareupdate.viewmodel.FirmwareUpdateNavGraphViewModel
import com.ralbenor.firmwareupdate.viewmodel.UpdateInstalledViewModel
import org.koin.android.ext.android.inject

/**
 * Screen shown after an update has been installed; its restart button triggers a reboot
 */
class UpdateInstalledFragment : Fragment() {

    /**
     * Scoped to firmwareupdate_nav_graph, so every fragment in that graph shares this instance.
     */
    private val navGraphViewModel: FirmwareUpdateNavGraphViewModel by navGraphViewModels(R.id.firmwareupdate_nav_graph)

    private val viewModel: UpdateInstalledViewModel by viewModels {
        // The factory runs on first access to viewModel (in onCreateView), so navGraphViewModel
        // must already hold the productId by then.
        UpdateInstalledViewModel.Factory(
            productId = navGraphViewModel.productId,
        )
    }

    private val analyticsUseCases by inject<AnalyticsUseCases>()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Fires each time this fragment instance is created.
        analyticsUseCases.userArrivedAtFragment("UpdateInstalledFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        val binding = FragmentUpdateInstalledBinding.inflate(inflater, container, false)
        // Lets LiveData bindings in the layout follow the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.topbar.setLogoForUpdateType(viewModel.updateType)

        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        (childFragmentManager.findFragmentById(R.id.fragment_firmware_header) as FirmwareUpdateHeaderFragment?)?.run {
            showProduct(navGraphViewModel.updateType)
        }

        view?.run {
            // Retrieves the binding attached by inflate in onCreateView; without it nothing below
            // is wired.
            DataBindingUtil.getBinding<FragmentUpdateInstalledBinding>(this)?.run {

                busySpinner.setContent {
                    NaimTheme {
                        FwuBusySpinner()
                    }
                }

                textviewUpdateInstalledInstalled.text = viewModel.getInstalledVersion()

                buttonUpdateInstalledRestart.setOnClickListener {
                    // The reboot is requested before the graph is left.
                    viewModel.reboot()
                    navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
                }

                // Leaves the graph without calling reboot.
                topbar.onNavigationPressed {
                    navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
                }

            }
        }
    }

}

/**
 * The spinner's progress is fixed at 1.0f, so it always shows as full.
 */
@Composable
private fun FwuBusySpinner() = SolidLoadingSpinner(progress = 1.0f)
