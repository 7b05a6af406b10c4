/*
 * Shows a busy spinner while checking whether newer firmware exists for the product, then moves to
 * the up-to-date or update-available screen depending on the answer. A view model shared across
 * the firmware-update navigation graph supplies the product id, the update type, completion
 * handling and logging, and this screen's own view model is built from that shared product id.
 * onCreateView builds the view. onViewStateRestored then wires the back button, starts the check,
 * observes its result and runs a timeout loop. If no answer arrives after three 20-second
 * rechecks, the graph is completed as a success.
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
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.firmware.UpdateAvailable
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.firmwareupdate.R
import com.ralbenor.firmwareupdate.databinding.FragmentCheckForUpdateBinding
import com.ralbenor.firmwareupdate.viewmodel.CheckForUpdateViewModel
import com.ralbenor.firmwareupdate.viewmodel.FirmwareUpdateNavGraphViewModel
import com.ralbenor.sharedui.themes.ThemedActivity
import kotlinx.coroutines.delay
import org.koin.android.ext.android.inject

class CheckForUpdateFragment : Fragment() {

    private val args by navArgs<CheckForUpdateFragmentArgs>()

    /**
     * Scoped to the navigation graph, so every screen in the flow shares this instance; its
     * factory reads the nav arguments, so it is built on first access.
     */
    private val navGraphViewModel: FirmwareUpdateNavGraphViewModel by navGraphViewModels(R.id.firmwareupdate_nav_graph) {
        FirmwareUpdateNavGraphViewModel.Factory(args.productId, args.parentGraphDirections)
    }

    private val viewModel: CheckForUpdateViewModel by viewModels {
        // Takes the product id from the shared graph view model rather than reading the arguments
        // again.
        CheckForUpdateViewModel.Factory(navGraphViewModel.productId)
    }

    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("CheckForUpdateFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = FragmentCheckForUpdateBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner

            // Applied only when the caller asks for the dark theme; the safe cast skips it if the
            // host activity is not a ThemedActivity.
            if (args.forceDark)
                (activity as? ThemedActivity)?.setTheme(R.style.Theme_Colours_Nads)


            busySpinner.setContent {
                BusyCircle()
            }

            topbar.setLogoForUpdateType(viewModel.updateType)
        }.root
        return root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        (childFragmentManager.findFragmentById(R.id.fragment_firmware_header) as? FirmwareUpdateHeaderFragment)?.showProduct(
            navGraphViewModel.updateType
        )
        // The binding is fetched again from the view because onCreateView keeps no reference to
        // it; if there is no view, nothing is wired.
        view?.let { DataBindingUtil.getBinding<FragmentCheckForUpdateBinding>(it) }?.apply {
            topbar.onNavigationPressed {
                // The navigation button quits the whole update graph instead of popping only this
                // screen.
                navGraphViewModel.onGraphCompleted.onQuit(
                    this@CheckForUpdateFragment.findNavController(),
                    requireActivity()
                )
            }
        }

        // Starts a fresh check each time view state is restored, not only on first display.
        viewModel.recheck()

        // CheckPending only logs, while the other two states leave this screen, so each definite
        // answer causes one navigation.
        viewModel.isFirmwareUpToDate.observe(viewLifecycleOwner, {
            when (it) {
                UpdateAvailable.CheckPending -> {
                    navGraphViewModel.log("Waiting for update info.")
                }
                UpdateAvailable.UpToDate -> {
                    navGraphViewModel.log("Firmware up to date.")
                    this.findNavController()
                        .navigate(CheckForUpdateFragmentDirections.actionCheckForUpdateFragmentToUpToDateFragment())
                }
                is UpdateAvailable.Available -> {
                    navGraphViewModel.log("Firmware available.")
                    this.findNavController()
                        .navigate(CheckForUpdateFragmentDirections.actionCheckForUpdateFragmentToUpdateAvailableFragment())
                }
            }
        })

        // If no response comes after a few rechecks, give up and complete the graph
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Scoped to the view lifecycle, so leaving the screen cancels the loop. Each of the
            // three rounds waits 20000 ms, so the flow gives up after about 60 s.
            repeat(3) {
                delay(20000)
                navGraphViewModel.log("No response from Firmware.  Rechecking.")
                viewModel.recheck()
            }
            navGraphViewModel.log("No response from Firmware.  Abandoning.")
            // Giving up reports the graph as successful rather than quit, so the caller carries on
            // as if the update flow had finished.
            navGraphViewModel.onGraphCompleted.onSuccess(this@CheckForUpdateFragment.findNavController(), navGraphViewModel.productId, requireActivity())
        }
    }
}

/**
 * Wraps the indeterminate spinner in the shared theme so it takes the app's styling inside the
 * ComposeView.
 */
@Composable
private fun BusyCircle() = NaimTheme { SolidLoadingSpinner(indeterminate = true) }
