/*
 * Shows firmware update progress: it keeps the display awake, draws a themed spinner, and reacts
 * to the update states streamed by UpdateInProgressViewModel. The nav-graph-scoped view model
 * supplies the product id and update type and handles quitting. This screen's own view model is
 * built from that product id. Once the view is restored, each state either redraws progress and
 * message, moves to a completion screen at full progress, or opens an error dialog whose OK button
 * quits the update graph.
 */
package com.ralbenor.firmwareupdate.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.firmwareupdate.R
import com.ralbenor.firmwareupdate.databinding.FragmentUpdateInProgressBinding
import com.ralbenor.firmwareupdate.viewmodel.FirmwareUpdateNavGraphViewModel
import com.ralbenor.firmwareupdate.viewmodel.UpdateInProgressViewModel
import com.ralbenor.shareduicompose.presentation.components.SolidLoadingSpinner
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import org.koin.android.ext.android.inject

internal class UpdateInProgressFragment : Fragment() {

    /**
     * Scoped to the firmware update nav graph, so it lives as long as that graph's back stack
     * entry rather than this fragment.
     */
    private val navGraphViewModel: FirmwareUpdateNavGraphViewModel by navGraphViewModels(R.id.firmwareupdate_nav_graph)
    /**
     * The factory reads navGraphViewModel.productId, so first access here also resolves the
     * graph-scoped view model.
     */
    private val viewModel: UpdateInProgressViewModel by viewModels { UpdateInProgressViewModel.Factory(navGraphViewModel.productId) }
    private val analyticsUseCases: AnalyticsUseCases by inject()

    /**
     * Runs once per fragment creation, so arrival is reported once even if the view is later
     * rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Analytics
        analyticsUseCases.userArrivedAtFragment("UpdateInProgressFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentUpdateInProgressBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // This is the first use of viewModel, which creates it through the factory above.
        binding.topbar.setLogoForUpdateType(viewModel.updateType)
        return binding.root
    }

    /**
     * Called after the view is created, so the binding and child header fragment exist here. The
     * keep-screen-on flag set below is removed in onStop.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Keep the screen on for the duration of the actual update
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        (childFragmentManager.findFragmentById(R.id.fragment_firmware_header) as FirmwareUpdateHeaderFragment?)
            ?.showProduct(navGraphViewModel.updateType)

        // Both lookups are null-safe, so if the view or its binding is missing, no spinner,
        // listener or observer is set up.
        getView()?.let { view ->
            DataBindingUtil.getBinding<FragmentUpdateInProgressBinding>(view)?.let { binding ->
                // Legacy updates hide the navigation button.
                if(viewModel.isLegacy) {
                    binding.topbar.showNavigation(false)
                }
                // Navigation quits the whole update graph
                binding.topbar.onNavigationPressed {
                    navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
                }

                val anim = binding.progressbarUpdateInProgress
                anim.setContent {
                    NaimTheme {
                        SolidLoadingSpinner()
                    }
                }
                val updateMessage = binding.textviewUpdateInProgressMessage
                // Starts blank until the first update state supplies a message.
                updateMessage.text = ""

                // Tied to the view lifecycle, so the observer is dropped when the view is
                // destroyed and is not duplicated when it is rebuilt.
                viewModel.monitorUpdate().observe(this.viewLifecycleOwner) {
                    if (it.updateFailed) {
                        // Brings the navigation button back, including for legacy updates where it
                        // was hidden, so the user can leave after a failure.
                        binding.topbar.showNavigation(true)
                        onUpdateUnsuccessful()
                    } else {
                        anim.setContent {
                            NaimTheme {
                                SolidLoadingSpinner(progress = it.progress)
                            }
                        }
                        updateMessage.text = it.updateMessage
                        // Progress is treated as a fraction, for example 0.4 draws 40% and 1f or
                        // more counts as finished. Legacy updates then go to their own completed
                        // screen.
                        if (it.progress >= 1f) {
                            if (viewModel.isLegacy)
                                findNavController().navigate(UpdateInProgressFragmentDirections.actionUpdateInProgressFragmentToLegacyCompletedFragment())
                            else
                                findNavController().navigate(UpdateInProgressFragmentDirections.actionUpdateInProgressFragmentToUpdateInstalledFragment())
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs whenever the fragment stops, so the screen can sleep again once this update screen is
     * no longer visible.
     */
    override fun onStop() {
        super.onStop()
        // Stop forcing the screen to stay on
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * OK calls the same onQuit path as the top bar button, leaving the whole update graph rather
     * than only this screen.
     */
    private fun onUpdateUnsuccessful() {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(R.string.ui_str_rovi_general_error)
            .setMessage(R.string.standard_error_messages_update_error)
            .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ ->
                navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
            }
        builder.show()
    }
}
