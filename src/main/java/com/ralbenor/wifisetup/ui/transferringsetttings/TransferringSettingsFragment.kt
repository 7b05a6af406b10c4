/*
 * Drives the step of a Wi-Fi setup flow that sends the user's Wi-Fi credentials to a product, then
 * moves on to discovery. When the view is created, the fragment checks fine-location permission
 * and asks its view model to upload the settings, then watches the upload state it publishes. A
 * completed upload, or a failed one, navigates to discovery. A failure to connect opens a dialog
 * offering the system Wi-Fi settings, a retry or a cancel. A retry re-navigates to this same
 * destination, so a fresh instance starts the upload again. The nav-graph view model is shared
 * across the flow and is used for logging and for quitting the whole flow.
 */
package com.ralbenor.wifisetup.ui.transferringsetttings

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.sharedui.Busy
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.databinding.FragmentTransferringSettingsBinding
import com.ralbenor.wifisetup.model.ProductSsid
import com.ralbenor.wifisetup.model.ProductTargetIdentifier
import com.ralbenor.wifisetup.ui.utilities.DialogDelegate
import com.ralbenor.wifisetup.viewmodel.TransferringSettingsViewModel
import com.ralbenor.wifisetup.viewmodel.WifiSetupNavGraphViewModel
import org.koin.android.ext.android.inject

class TransferringSettingsFragment : Fragment() {

    /**
     * Scoped to the whole Wi-Fi setup graph rather than this fragment, so it outlives the retry
     * self-navigation.
     */
    private val navGraphViewModel: WifiSetupNavGraphViewModel by navGraphViewModels(R.id.wifisetup_nav_graph)
    private val viewModel: TransferringSettingsViewModel by viewModels()
    private val args: TransferringSettingsFragmentArgs by navArgs()

    private val analyticsUseCases: AnalyticsUseCases by inject()

    /**
     * Assigned in onViewCreated from the binding; the dialog delegate's visibility callback reads
     * it.
     */
    private lateinit var busy: Busy

    /**
     * Lazy init of dialog delegate; shows the busy indicator while a dialog is shown
     */
    private val alertDialogDelegate: DialogDelegate by lazy {
        DialogDelegate(requireContext()) { isShown -> busy.visibility = if (isShown) View.VISIBLE else View.GONE }
    }

    /**
     * Registered while the fragment is constructed, since the Activity Result API needs
     * registration before the fragment is started. The result is ignored: any return from the
     * settings screen triggers a retry.
     */
    private val wifiSettingsActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            navGraphViewModel.log("Returning From Wifi Settings")

            // try to upload credentials again
            retry()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analyticsUseCases.userArrivedAtFragment("TransferringSettingsFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding: FragmentTransferringSettingsBinding =
            FragmentTransferringSettingsBinding.inflate(inflater, container, false)
        // Lets LiveData-driven bindings in the layout follow the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Recovers the binding created in onCreateView; if the view has no binding, busy is never
        // assigned.
        DataBindingUtil.getBinding<FragmentTransferringSettingsBinding>(view)?.apply {
            this@TransferringSettingsFragment.busy = busy
            // Shown from the start because the upload begins at the end of this method.
            busy.visibility = View.VISIBLE

            topbar.onNavigationPressed {
                navGraphViewModel.onGraphCompleted.onQuit(
                    findNavController(),
                    requireActivity()
                )
            }
        }

        viewModel.uploadState.observe(viewLifecycleOwner) {
            when (it) {
                is TransferringSettingsViewModel.UploadWirelessSettingsResult.Completed -> onUploadCompleted(
                    it.confirmedTarget
                )

                // InProgress is only logged; the busy indicator already shows from setup.
                TransferringSettingsViewModel.UploadWirelessSettingsResult.InProgress -> navGraphViewModel.log("Upload In progress")
                is TransferringSettingsViewModel.UploadWirelessSettingsResult.FailedToConnect -> {
                    navGraphViewModel.log("Failed to connect for credential upload: ${it.info}")
                    // Connecting to the product failed, so the user is asked to join the product's
                    // network named by its SSID.
                    onOfferUserWifiSelection(args.wifiSetupinfo.productSsid)
                }

                is TransferringSettingsViewModel.UploadWirelessSettingsResult.FailedToUploadSettings -> {
                    navGraphViewModel.log("Failed to upload settings: ${it.info}")
                    // Even when the upload fails, the flow continues to discovery, searching by
                    // the product name passed in.
                    onUploadCompleted(ProductTargetIdentifier.Name(args.productName))
                }
            }
        }

        // Runs on every view creation; each retry creates a new instance and reaches this line
        // again.
        uploadWifiCredentials()
    }

    override fun onStart() {
        super.onStart()

        // Prevent the screen from powering down.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        // Dismisses any open dialog so it does not outlive the visible fragment.
        alertDialogDelegate.close()
    }

    override fun onStop() {
        super.onStop()

        // Allow the screen to power down.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun uploadWifiCredentials() {
        // Without fine-location permission the upload is not attempted and the flow is quit
        // instead.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionsRevoked()
        } else {
            viewModel.uploadWirelessSettings(
                args.productName,
                args.wifiSetupinfo,
                args.userWifiPassword
            )
        }
    }

    private fun onUploadCompleted(target: ProductTargetIdentifier) {
        // Discovery gets exactly one identifier: a friendly name with a null id, or a null name
        // with a product id.
        when (target) {
            is ProductTargetIdentifier.Name -> {
                findNavController().navigate(
                    TransferringSettingsFragmentDirections.actionTransferringSettingsFragmentToDiscoveryFragment(
                        target.friendlyName,
                        args.wifiSetupinfo,
                        null
                    )
                )
            }

            is ProductTargetIdentifier.Id -> {
                findNavController().navigate(
                    TransferringSettingsFragmentDirections.actionTransferringSettingsFragmentToDiscoveryFragment(
                        null,
                        args.wifiSetupinfo,
                        target.productId,
                    )
                )
            }
        }
    }

    private fun onOfferUserWifiSelection(target: ProductSsid) {
        alertDialogDelegate.showAlertDialog(
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.ui_str_nstream_network_scan_failed_title)
                .setMessage(
                    String.format(
                        requireContext().getString(R.string.ui_str_nstream_network_scan_manual_select_known),
                        target.value
                    ),
                )
                .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ ->
                    try {
                        // Returning from the system Wi-Fi settings lands in the
                        // wifiSettingsActivity callback, which retries.
                        wifiSettingsActivity.launch(
                            Intent(Settings.ACTION_WIFI_SETTINGS)
                        )
                    } catch (e: ActivityNotFoundException) {
                        // If no activity handles the Wi-Fi settings intent, the failure is only
                        // logged and no retry follows.
                        navGraphViewModel.log(
                            "Unable to launch Wifi Settings",
                            LogLevel.Warning
                        )
                    }
                }
                .setNeutralButton(R.string.ui_str_nstream_np800_setup_retry) { _, _ ->
                    retry()
                }
                .setNegativeButton(R.string.ui_str_nstream_general_cancel) { _, _ ->
                    userCancelled()
                },
            false,
        )
    }

    /**
     * Treated the same as a user cancel: the whole setup graph is quit.
     */
    private fun permissionsRevoked() {
        userCancelled()
    }

    private fun userCancelled() {
        navGraphViewModel.onGraphCompleted.onQuit(
            findNavController(),
            requireActivity()
        )
    }

    private fun retry() {
        // Navigates to this same destination with the original arguments, so a new fragment
        // repeats the permission check and the upload.
        findNavController().navigate(
            TransferringSettingsFragmentDirections.actionTransferringSettingsFragmentSelf(
                args.productName,
                args.userWifiPassword,
                args.wifiSetupinfo
            )
        )
    }
}
