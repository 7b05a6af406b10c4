/*
 * Shows the firmware update-available screen: the fragment inflates its data-binding layout, then,
 * once view state is restored, wires up the header, top bar and Compose spinner and observes the
 * update info. The details group starts hidden and both buttons gone. An Available result fills in
 * the date, versions and notes and reveals them, UpToDate moves on to the up-to-date screen, and
 * CheckPending only logs while the busy spinner keeps turning. Continue leads to the legacy or
 * normal start-update screen, Skip ends the graph successfully and the back action quits it.
 */
package com.ralbenor.firmwareupdate.ui

import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.components.SolidLoadingSpinner
import androidx.compose.runtime.Composable
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.util.formatAsVersion
import com.prirador.domain.entities.firmware.UpdateAvailable
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.firmwareupdate.R
import com.ralbenor.firmwareupdate.databinding.FragmentUpdateAvailableBinding
import com.ralbenor.firmwareupdate.viewmodel.FirmwareUpdateNavGraphViewModel
import com.ralbenor.firmwareupdate.viewmodel.UpdateAvailableViewModel
import org.koin.android.ext.android.inject
import java.util.Locale

class UpdateAvailableFragment : Fragment() {

    /**
     * Scoped to the firmware update nav graph, so productId and updateType are shared with the
     * graph's other fragments rather than held by this screen.
     */
    private val navGraphViewModel: FirmwareUpdateNavGraphViewModel by navGraphViewModels(R.id.firmwareupdate_nav_graph)
    /**
     * The factory reads navGraphViewModel.productId only when this view model is first accessed,
     * so the graph-scoped model is resolved before it.
     */
    private val viewModel: UpdateAvailableViewModel by viewModels { UpdateAvailableViewModel.Factory(navGraphViewModel.productId) }

    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen name logged here is a fixed string and does not match the class name.
        analyticsUseCases.userArrivedAtFragment("FirmwareAvailableFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentUpdateAvailableBinding = FragmentUpdateAvailableBinding.inflate(inflater, container, false)
                // Lets LiveData expressions in the layout follow the view's lifecycle rather than
                // the fragment's.
                binding.lifecycleOwner = viewLifecycleOwner
        binding.topbar.setLogoForUpdateType(viewModel.updateType)
        return binding.root
    }

    /**
     * All wiring happens here. The binding is recovered from the existing view, so if the view or
     * its binding is missing, none of the steps below run.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        (childFragmentManager.findFragmentById(R.id.fragment_firmware_header) as FirmwareUpdateHeaderFragment?)?.showProduct(navGraphViewModel.updateType)

        view?.let { view ->

            DataBindingUtil.getBinding<FragmentUpdateAvailableBinding>(view)?.let { binding ->

                binding.busySpinner.apply {
                    // The spinner stays indeterminate until the observer gets a result.
                    setContent { BusySpinner() }
                }

                binding.topbar.onNavigationPressed {
                    navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
                }

                // Hidden up front so that only an Available result reveals the details and
                // Continue; Skip also needs the view model's approval.
                binding.group.visibility = View.INVISIBLE
                binding.buttonFirmwareAvailableContinue.visibility = View.GONE
                binding.buttonFirmwareAvailableSkip.visibility = View.GONE

                // Each emission re-runs the matching branch, so listeners and texts are set again
                // on every Available value.
                viewModel.getUpdateInfo().observe(viewLifecycleOwner) { updateAvailable ->

                    when (updateAvailable) {
                        is UpdateAvailable.Available -> {
                            binding.busySpinner.apply {
                                setContent { FirmwareAvailableForReview() }
                            }

                            binding.textviewFirmwareAvailableDate.run {
                                // The fixed pattern is tried first; if formatting throws, the
                                // locale's best pattern for the same day, month and year fields is
                                // used instead.
                                try {
                                    text = DateFormat.format("d MMMM yyyy", updateAvailable.update.releaseDate)
                                } catch (e: Exception) {
                                    text = DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "d MMMM yyyy"), updateAvailable.update.releaseDate)
                                }
                            }

                            binding.textviewFirmwareAvailableInstalled.text = viewModel.getInstalledVersion()
                            binding.textviewFirmwareAvailableAvailable.text = updateAvailable.update.versionName.formatAsVersion()
                            binding.textviewFirmwareAvailableNotes.text = updateAvailable.update.releaseNotes

                            binding.buttonFirmwareAvailableContinue.setOnClickListener {
                                // The view model decides which start-update flow applies; both
                                // destinations leave this screen.
                                if (viewModel.isLegacy()) {
                                    findNavController().navigate(UpdateAvailableFragmentDirections.actionUpdateAvailableFragmentToStartLegacyUpdateFragment())
                                } else {
                                    findNavController().navigate(UpdateAvailableFragmentDirections.actionUpdateAvailableFragmentToStartUpdateFragment())
                                }
                            }

                            // Stays GONE unless the view model allows skipping, even after the
                            // rest of the content is shown.
                            binding.buttonFirmwareAvailableSkip.visibility = if (viewModel.showSkipUpdateButton()) View.VISIBLE else View.GONE
                            binding.buttonFirmwareAvailableSkip.setOnClickListener {
                                // Skipping counts as a successful end of the graph for this
                                // product, unlike the top bar action, which quits.
                                navGraphViewModel.onGraphCompleted.onSuccess(findNavController(), navGraphViewModel.productId, requireActivity())
                            }

                            binding.group.visibility = View.VISIBLE
                            binding.buttonFirmwareAvailableContinue.visibility = View.VISIBLE
                        }

                        UpdateAvailable.UpToDate -> {
                            binding.busySpinner.apply {
                                // The finished spinner is set just before leaving, so it shows
                                // only briefly.
                                setContent { AleadyUpToDate() }
                            }
                            navGraphViewModel.log("Firmware already on latest. It seems unlikely that would be the case at this point.", LogLevel.Warning)
                            findNavController().navigate(UpdateAvailableFragmentDirections.actionUpdateAvailableFragmentToUpToDateFragment())
                        }

                        is UpdateAvailable.CheckPending -> {
                            // Nothing else changes, so the busy spinner stays and the content
                            // stays hidden until a later value arrives.
                            navGraphViewModel.log("Waiting for firmware update info.", LogLevel.Warning)
                        }
                    }
                }
            }
        }
    }
}

/**
 * An indeterminate spinner for the waiting state.
 */
@Composable
private fun BusySpinner() = NaimTheme { SolidLoadingSpinner(indeterminate = true) }

/**
 * A full spinner (progress 1.0) marks that the update info has loaded.
 */
@Composable
private fun FirmwareAvailableForReview() = NaimTheme { SolidLoadingSpinner(progress = 1.0f) }

/**
 * Draws the same full spinner as FirmwareAvailableForReview.
 */
@Composable
private fun AleadyUpToDate() = NaimTheme { SolidLoadingSpinner(progress = 1.0f) }
