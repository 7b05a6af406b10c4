/*
 * Shows the screen that confirms and starts a firmware update for the product picked earlier in
 * the update navigation graph, then moves on once the update is reported as running. Product id
 * and update type come from a view model scoped to that graph and shared across the flow, and this
 * screen's own view model is built from that id. The texts, button and progress observer are wired
 * in onViewStateRestored. Pressing start calls the suspending startUpdate, and a false result
 * opens an error dialog that offers retry or quit.
 */
package com.ralbenor.firmwareupdate.ui

import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.components.SolidLoadingSpinner
import androidx.compose.runtime.Composable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.firmwareupdate.R
import com.ralbenor.firmwareupdate.databinding.FragmentStartUpdateBinding
import com.ralbenor.firmwareupdate.ui.utilities.FirmwareUtilities
import com.ralbenor.firmwareupdate.viewmodel.FirmwareUpdateNavGraphViewModel
import com.ralbenor.firmwareupdate.viewmodel.StartUpdateViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class StartUpdateFragment : Fragment() {

    private val navGraphViewModel: FirmwareUpdateNavGraphViewModel by navGraphViewModels(R.id.firmwareupdate_nav_graph)

    /**
     * The factory reads navGraphViewModel.productId only when viewModel is first accessed, which
     * happens in onCreateView, so the graph's back stack entry must already exist by then.
     */
    private val viewModel: StartUpdateViewModel by viewModels {
        StartUpdateViewModel.Factory(navGraphViewModel.productId)
    }

    private val analyticsUseCases: AnalyticsUseCases by inject()

    /**
     * Assigned in onViewStateRestored before the start button gets its click listener, so
     * startUpdate never sees it uninitialised.
     */
    private lateinit var busySpinner: ComposeView

    /**
     * Holds the error dialog only while it is showing; its dismiss listener resets this to null.
     */
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment(StartUpdateFragment::class.simpleName!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentStartUpdateBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
        }

        binding.topbar.setLogoForUpdateType(viewModel.updateType)

        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val headerFragment =
            childFragmentManager.findFragmentById(R.id.fragment_firmware_header) as FirmwareUpdateHeaderFragment?
        headerFragment?.showProduct(navGraphViewModel.updateType)
        // If there is no view, this returns early, so no texts, observer or listeners are set up.
        val binding = view?.let { DataBindingUtil.getBinding<FragmentStartUpdateBinding>(it) } ?: return
        busySpinner = binding.busySpinner
        busySpinner.setContent { SpinnerComposableWithText() }
        val productName = FirmwareUtilities.getProductName(viewModel.updateType)

        binding.textviewStartUpdateBody1.text =
            String.format(getString(R.string.ui_str_nstream_firmware_will_download_message), productName)

        // Branch order matters: when shouldReportProgress is true, the core message wins even for
        // ND5XS2, and the volume-control message is checked before the ND5XS2 case.
        binding.textviewStartUpdateBody2.text = when {
            viewModel.shouldReportProgress() -> getString(R.string.ui_str_nstream_firmware_core_progress_message)
            viewModel.showsProgressOnVolumeControl() -> String.format(
                getString(R.string.ui_str_nstream_firmware_mu_so_progress_message), productName
            )
            viewModel.updateType == NaimProductUpdate.ND5XS2 -> getString(R.string.ui_str_nstream_firmware_nd5_xs_2_progress_message)
            else -> String.format(getString(R.string.ui_str_nstream_firmware_progress_message), productName)
        }

        // The match ignores case, so a product name such as "Uniti Diva" hides the second body
        // text whatever message was chosen above.
        if (productName.contains("diva", true) || productName.contains("ci-uniti", true)) {
            binding.textviewStartUpdateBody2.visibility = View.GONE
        }

        binding.textviewStartUpdateBody4.text = String.format(
            getString(R.string.ui_str_nstream_firmware_text_update_complete), productName
        )

        binding.textviewStartUpdateBody5.text = String.format(
            getString(R.string.ui_str_nstream_firmware_text_update_power), productName
        )

        val updateInProgress = viewModel.isUpdateInProgress
        // The observer is tied to the view lifecycle, so it is removed with the view. Only a true
        // value acts; false is ignored.
        updateInProgress.observe(viewLifecycleOwner) { isUpdateInProgress ->
            if (isUpdateInProgress) {
                onUpdateStarted()
            }
        }

        binding.buttonStartUpdateStart.setOnClickListener { startUpdate() }

        binding.topbar.onNavigationPressed {
            navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismissing here fires the dismiss listener, which clears alertDialog, so no dialog stays
        // up once the fragment is no longer visible.
        alertDialog?.dismiss()
    }

    private fun startUpdate() {
        busySpinner.setContent { SpinnerComposable() }
        // On success the spinner stays indeterminate, and leaving the screen waits for the
        // isUpdateInProgress observer. The coroutine runs in the fragment's scope, not the view's.
        lifecycleScope.launch {
            val startUpdateSuccess = viewModel.startUpdate()
            if (!startUpdateSuccess) {
                busySpinner.setContent { ErrorComposable() }
                onFailedToStartUpdate()
            }
        }
    }

    private fun onUpdateStarted() {
        // Closes any error dialog left from an earlier failed attempt before navigating.
        alertDialog?.dismiss()
        // With progress reporting, the flow goes to the in-progress screen; without it, the whole
        // graph is exited.
        if (viewModel.shouldReportProgress()) {
            findNavController().navigate(StartUpdateFragmentDirections.actionStartUpdateFragmentToUpdateInProgressFragment())
        } else {
            navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
        }
    }

    private fun onFailedToStartUpdate() {
        alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.ui_str_rovi_general_error)
            .setMessage(R.string.ui_str_nstream_connection_message_streamer_failed_to_respond)
            .setPositiveButton(R.string.ui_str_nstream_np800_setup_retry) { _, _ ->
                startUpdate()
            }
            .setNegativeButton(R.string.ui_str_nstream_general_cancel) { _, _ ->
                navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
            }
            .setOnDismissListener {
                // Also runs after the retry and cancel buttons, because they dismiss the dialog.
                alertDialog = null
            }.show()
    }
}

/**
 * Draws a full ring (progress 1.0) as the idle state shown before an update is started.
 */
@Composable
private fun SpinnerComposableWithText() = NaimTheme { SolidLoadingSpinner(progress = 1.0f) }

/**
 * Indeterminate spinner shown while the start request is in flight.
 */
@Composable
private fun SpinnerComposable() = NaimTheme { SolidLoadingSpinner(indeterminate = true) }

@Composable
private fun ErrorComposable() = NaimTheme { SolidLoadingSpinner(progress = 1.0f) }
