/*
 * Starts a legacy firmware update after the user confirms, with a busy indicator, permission
 * handling and error recovery. The Download button calls startUpdate. On Android 10 and below it
 * first asks for storage read permission through an activity-scoped view model, and that view
 * model's results either retry the start or quit the flow. If starting fails, a retry/cancel
 * dialog appears. When the view model reports the update in progress, the screen moves to the
 * progress screen. The product id and quit handling come from a view model shared across the
 * firmware update nav graph.
 */
package com.ralbenor.firmwareupdate.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.ActivityPermissionWorkaroundViewModel
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.firmwareupdate.R
import com.ralbenor.firmwareupdate.databinding.FragmentStartLegacyUpdateBinding
import com.ralbenor.firmwareupdate.ui.utilities.FirmwareUtilities
import com.ralbenor.firmwareupdate.viewmodel.FirmwareUpdateNavGraphViewModel
import com.ralbenor.firmwareupdate.viewmodel.StartLegacyUpdateViewModel
import com.ralbenor.sharedui.Busy
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class StartLegacyUpdateFragment : Fragment() {

    private val navGraphViewModel: FirmwareUpdateNavGraphViewModel by navGraphViewModels(R.id.firmwareupdate_nav_graph)
    private val permissionWorkaroundViewModel: ActivityPermissionWorkaroundViewModel by activityViewModels()

    /**
     * The factory reads productId from the nav-graph view model when this view model is first
     * accessed, so both screens refer to the same product.
     */
    private val viewModel: StartLegacyUpdateViewModel by viewModels {
        StartLegacyUpdateViewModel.Factory(navGraphViewModel.productId)
    }

    private val analyticsUseCases: AnalyticsUseCases by inject()

    /**
     * Assigned from the binding in onViewStateRestored, before the click listener and permission
     * observer that call startUpdate are attached.
     */
    private lateinit var busy: Busy

    /**
     * Holds the currently shown failure dialog so that navigating away or stopping can dismiss it;
     * the dismiss listener resets it to null.
     */
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analyticsUseCases.userArrivedAtFragment("StartLegacyUpdateFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated root is tagged with its binding, which lets onViewStateRestored recover it
        // with DataBindingUtil.getBinding.
        val binding = FragmentStartLegacyUpdateBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // set the header details once the view's been restored
        (childFragmentManager.findFragmentById(R.id.fragment_firmware_header) as? FirmwareUpdateHeaderFragment)?.showProduct(
            navGraphViewModel.updateType
        )

        // If the view or its binding is missing, nothing below is wired up, including the button
        // and observers.
        view?.let { view ->
            DataBindingUtil.getBinding<FragmentStartLegacyUpdateBinding>(view)?.let { binding ->


                val productName = FirmwareUtilities.getProductName(viewModel.updateType)

                with(binding) {
                    textviewStartLegacyUpdateBody1.text =
                                getString(R.string.ui_str_nstream_firmware_do_not_close_message)
                                    .format(productName)

                    textviewStartLegacyUpdateBody2.text =
                        getString(R.string.ui_str_nstream_firmware_do_not_change_wifi_message)
                            .format(productName)


                    this@StartLegacyUpdateFragment.busy = this@with.busy


                    this@StartLegacyUpdateFragment.busy.visibility = View.GONE


                    // Only a true value acts: the busy indicator is hidden and any dialog
                    // dismissed before leaving. A false value is ignored.
                    viewModel.isUpdateInProgress.observe(viewLifecycleOwner) {
                        if (it) {
                            this@StartLegacyUpdateFragment.busy.visibility = View.GONE

                            alertDialog?.dismiss()


                            val direction = StartLegacyUpdateFragmentDirections
                                .actionStartLegacyUpdateFragmentToUpdateInProgressFragment()
                            findNavController().navigate(direction)


                        }
                    }

                    buttonStartLegacyUpdateDownload.setOnClickListener { startUpdate() }



                    // The results map is activity-scoped, so only entries for the storage
                    // permission are handled here. Granted reruns startUpdate, which checks the
                    // permission again. Denied quits the whole update flow.
                    permissionWorkaroundViewModel.permissionsResult.observe(viewLifecycleOwner) { results ->
                        if (results.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                            if (results[Manifest.permission.READ_EXTERNAL_STORAGE]!!) {

                                startUpdate()
                            } else {

                                navGraphViewModel.onGraphCompleted.onQuit(
                                    findNavController(),
                                    requireActivity()
                                )
                            }
                        }
                    }

                    // Pressing the top bar's navigation button leaves the update flow through the
                    // same quit path as a denied permission or a cancelled dialog.
                    this.topbar.onNavigationPressed {
                        navGraphViewModel.onGraphCompleted.onQuit(
                            findNavController(),
                            requireActivity()
                        )
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Dismissing here keeps a failure dialog from outliving the visible fragment; the dismiss
        // listener then clears the field.
        alertDialog?.dismiss()
    }

    private fun startUpdate() {
        busy.visibility = View.VISIBLE

        lifecycleScope.launch {

            // On API levels above Q (29) this check is skipped and the update starts directly.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

                if (ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    // The busy indicator stays visible while the request is pending; the answer
                    // comes back through the permissionsResult observer, not through this
                    // coroutine.
                    permissionWorkaroundViewModel.setMissingPermissions(
                        requireActivity(),
                        listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    )
                    return@launch
                }
            }

            // A false result means the update did not start. On success the indicator stays up
            // until isUpdateInProgress turns true.
            if (!viewModel.startUpdate()) {
                busy.visibility = View.GONE
                onFailedToStartUpdate()
            }
        }
    }

    private fun onFailedToStartUpdate() {
        // Retry runs the whole start sequence again, including the permission check. Cancel quits
        // the graph.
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
                // Clearing the field stops onStop or the progress observer from dismissing a
                // dialog that is already gone.
                alertDialog = null
            }.show()
    }
}
