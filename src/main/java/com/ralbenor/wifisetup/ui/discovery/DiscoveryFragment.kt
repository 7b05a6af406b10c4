/*
 * Runs the product-discovery step of Wi-Fi setup as a fragment. Each time it resumes, it checks
 * the location permission and waits for the phone to be on the user's Wi-Fi. It then searches for
 * the target product under a time limit. A found product goes to one of two success paths; a
 * failure or a lost connection shows a dialog. searchJob holds the single running search and is
 * cancelled on pause. The dialog delegate shows or hides the busy view, which is only assigned
 * once the view exists.
 */
package com.ralbenor.wifisetup.ui.discovery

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

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels

import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.sharedui.Busy
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.databinding.FragmentDiscoveryBinding
import com.ralbenor.wifisetup.model.ProductTargetIdentifier
import com.ralbenor.wifisetup.ui.utilities.DialogDelegate
import com.ralbenor.wifisetup.viewmodel.DiscoveryViewModel
import com.ralbenor.wifisetup.viewmodel.WifiSetupNavGraphViewModel

import org.koin.android.ext.android.inject

import timber.log.Timber

import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * This fragment is responsible for searching for the product specified in [args]
 */
class DiscoveryFragment : Fragment() {

    /**
     * Scoped to the whole wifisetup navigation graph, so its onGraphCompleted handler is shared
     * with the graph's other screens and is used here for both quitting and success.
     */
    private val navGraphViewModel by navGraphViewModels<WifiSetupNavGraphViewModel>(R.id.wifisetup_nav_graph)
    private val args by navArgs<DiscoveryFragmentArgs>()
    private val viewModel: DiscoveryViewModel by viewModels {
        // A product name wins over an id. With both present, Name is used; with neither, the
        // exception fires the first time viewModel is read, not when the fragment is created.
        val target = args.productName?.let { ProductTargetIdentifier.Name(it) } ?: ProductTargetIdentifier.Id(args.productId ?: throw IllegalArgumentException("There should be a usable target value passed into the Discovery stage."))
        DiscoveryViewModel.Factory(target, args.wifiSetupinfo)
    }
    private val analyticsUseCases: AnalyticsUseCases by inject()
    /**
     * Holds the one running search; it is cancelled before a new search starts and on pause, so
     * searches never overlap.
     */
    private var searchJob: Job? = null
    /**
     * 30000 ms, so isConnectedToUserWifi gets 30 seconds. These timeouts are internal and mutable,
     * so code in the same module can change them before onResume runs.
     */
    internal var connectToUserWifiTimeout: Long = 30000
    /**
     * 2 * 60 * 1000 = 120000 ms, two minutes. This budget also covers the 3000 ms delay before the
     * search begins.
     */
    internal var searchForProductTimeout: Long = 2 * 60 * 1000
    /**
     * Lazy because requireContext needs an attached fragment. Its callback writes busy, which is
     * lateinit and only set in onViewCreated.
     */
    private val dialogDelegate by lazy {
        DialogDelegate(requireContext()) { show: Boolean ->
            busy.visibility = if (show) View.VISIBLE else View.GONE
        }
    }
    private lateinit var busy: Busy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("DiscoveryFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Giving the binding the view lifecycle stops its observers when the view is destroyed,
        // not when the fragment is.
        val databinding = FragmentDiscoveryBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
        }
        return databinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (DataBindingUtil.getBinding<FragmentDiscoveryBinding>(view))?.apply {
            this@DiscoveryFragment.busy = this.busy
            busy.visibility = View.VISIBLE
            topbar.onNavigationPressed {
                navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The search restarts on every resume, for example after returning from the system Wi-Fi
        // settings.
        findProduct()
    }

    override fun onPause() {
        super.onPause()
        // A plain cancellation is not a TimeoutCancellationException, so pausing never shows the
        // failure dialog.
        searchJob?.cancel()
        dialogDelegate.close()
    }

    override fun onStart() {
        super.onStart()
        // The screen stays on from onStart until onStop clears the same flag.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        super.onStop()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }

    private fun userCancelled() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }

    private fun findProduct() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Timber.e("This is incredibly unlikely to have happened.  User has revoked permissions after allowing then during Wifi setup")
            // Without the permission, the whole graph is quit instead of searching.
            userCancelled()
            return
        }
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            // Waits up to connectToUserWifiTimeout; if still not connected, it asks the user to
            // reconnect and ends this job without searching.
            if (viewModel.isConnectedToUserWifi(connectToUserWifiTimeout).not()) {
                requestManualWifiReconnection()
                return@launch
            }

            try {
                // Throws TimeoutCancellationException once 120000 ms pass in the delay or the
                // collection. If the flow completes earlier, the job ends quietly with no dialog.
                withTimeout(searchForProductTimeout) {
                    delay(3000)
                    // Every emitted ProductId is passed to onSuccessfullyCompleted, in order,
                    // until the flow ends or the timeout fires.
                    viewModel.searchForTarget().collect { onSuccessfullyCompleted(it) }

                }
            } catch (e: TimeoutCancellationException) {
                onProductHasNotAppeared()
            }
        }
    }

    private fun requestManualWifiReconnection() {
        navGraphViewModel.log("Manual Rejoin")
        // Dismissing this dialog while resumed, other than by cancel, calls findProduct again. This
        // rechecks the Wi-Fi connection, for example after returning from the system settings.
        var cancelled = false
        dialogDelegate.showAlertDialog(
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.ui_str_unitilib_streaming_input_press_to_reconnect)
                .setMessage(
                    String.format(
                        getString(R.string.ui_str_nstream_network_scan_manual_select_known),
                        args.wifiSetupinfo.userWifiSsid.value
                    )
                )
                .setNegativeButton(R.string.ui_str_nstream_general_cancel) { _, _ -> cancelled = true; userCancelled() }
                .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ ->
                    try {
                        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                        // Needed because the activity is started from the application context
                        // returned by requireContext.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        requireContext().startActivity(intent);
                    } catch (e: ActivityNotFoundException) {
                        // A missing settings screen is only logged; the dialog's dismiss callback
                        // still runs.
                        navGraphViewModel.log("Unable to launch Wifi Settings")
                    }

                },
            false
        ) { if (!cancelled && isResumed) findProduct() }


    }

    private fun onProductHasNotAppeared() {

        // The four MUSO models get one OK button that leads to the LED check screen. Every other
        // product type gets retry or quit.
        when (viewModel.targetProductType) {
            ProductType.MUSO,
            ProductType.MUSO_MINI,
            ProductType.MUSO2,
            ProductType.MUSO_QB2 -> {
                dialogDelegate.showAlertDialog(
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.ui_str_nstream_network_scan_failed_title)
                        .setMessage(R.string.ui_str_nstream_wifi_setup_product_not_appeared_on_network)
                        .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ ->
                            findNavController().navigate(DiscoveryFragmentDirections.actionDiscoveryFragmentToCheckMusoQbLedFragment())
                        },
                    false
                )
            }

            else -> {
                dialogDelegate.showAlertDialog(
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.ui_str_nstream_network_scan_failed_title)
                        .setMessage(R.string.ui_str_nstream_wifi_setup_product_not_appeared_on_network)
                        .setNegativeButton(R.string.ui_str_nstream_np800_setup_retry) { _, _ ->
                            findProduct()
                        }
                        .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ ->
                            userCancelled()
                        },
                    false
                )
            }
        }
    }

    private suspend fun onSuccessfullyCompleted(productId: ProductId) {
        // Allowed products complete this graph through the shared handler; otherwise a freshly
        // built NestedGraphDirectionQueue takes the same navigation, product id and activity.
        if (viewModel.isSetupAllowed(productId)) {
            navGraphViewModel.onGraphCompleted.onSuccess(findNavController(), productId, requireActivity())
        } else {
            NestedGraphDirectionQueue
                .build()
                .onSuccess(findNavController(), productId, requireActivity())
        }
    }
}
