/*
 * Runs the Wi-Fi product discovery step of setup. Each time the fragment resumes it checks
 * permissions, then location services, then Wi-Fi, starts a scan through
 * ProductSelectionViewModel, and lists the discovered targets. Each failed check opens a dialog.
 * Its answer either comes back into attemptWifiDiscovery (through the permission-result observer,
 * onActivityResult or the next resume) or quits the graph. The busy spinner and texts are toggled
 * from three places: the beacon observer, the adapter click and the DialogDelegate callback. The
 * keep-screen-on flag is added in onViewStateRestored and onResume and cleared in onStop.
 */
package com.ralbenor.wifisetup.ui.productselection

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.ralbenor.shareduicompose.presentation.components.ProgressIndicator
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.ActivityPermissionWorkaroundViewModel
import com.common.ralbenor.navigation.fromIntArray
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.databinding.FragmentProductSelectionBinding
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.model.NaimWifiTarget
import com.ralbenor.wifisetup.ui.utilities.DialogDelegate
import com.ralbenor.wifisetup.ui.utilities.getProductNameForSsid
import com.ralbenor.wifisetup.viewmodel.ProductSelectionViewModel
import com.ralbenor.wifisetup.viewmodel.WifiSetupNavGraphViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.koin.android.ext.android.inject

class ProductSelectionFragment : Fragment() {

    private lateinit var busyTitle: TextView
    private lateinit var busySubtitle: TextView
    private lateinit var busySpinner: ComposeView
    private lateinit var title: TextView
    private lateinit var adapter: ProductSelectionAdapter
    /**
     * Holds the repeating no-products check. attemptWifiDiscovery starts a scan and a new job only
     * while this is null or no longer active, so repeated resumes do not stack loops.
     */
    private var searchJob: Job? = null
    private val navArgs: ProductSelectionFragmentArgs by navArgs()
    /**
     * Scoped to the whole Wi-Fi setup nav graph, so every fragment in the graph shares it. The
     * factory, built from the nav arguments, runs only when the instance is first created in that
     * scope.
     */
    private val navGraphViewModel by navGraphViewModels<WifiSetupNavGraphViewModel>(R.id.wifisetup_nav_graph) {
        WifiSetupNavGraphViewModel.Factory(navArgs.validModels.fromIntArray(), navArgs.parentGraphDirections)
    }
    private val analyticsUseCases by inject<AnalyticsUseCases>()
    private val permissionWorkaroundViewModel: ActivityPermissionWorkaroundViewModel by activityViewModels()
    /**
     * The factory reads navGraphViewModel.targetProducts, so first access here also creates the
     * graph view model if it does not exist yet.
     */
    private val productSelectionViewModel: ProductSelectionViewModel by viewModels {
        ProductSelectionViewModel.Factory(requireActivity().application, navGraphViewModel.targetProducts)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("ProductSelectionFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return FragmentProductSelectionBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
        }.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Setup below runs only when the root view carries a FragmentProductSelectionBinding. The
        // lateinit view fields are assigned in this block, so any code that reads them must run
        // after it.
        DataBindingUtil.getBinding<FragmentProductSelectionBinding>(requireView())?.let { binding ->
            adapter = ProductSelectionAdapter { item ->
                busySpinner.visibility = View.VISIBLE
                busyTitle.visibility = View.VISIBLE
                busySubtitle.visibility = View.VISIBLE
                // The click lambda reads the busy views only when invoked, which is after they are
                // assigned further down in this block.
                onProductSelected(item)
            }
            binding.topbar.setTitle(getString(R.string.ui_str_nstream_wifi_setup_heading_wifi_setup))
            binding.topbar.onNavigationPressed {
                navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
            }
            binding.textviewTitle.text = getString(R.string.ui_str_nstream_network_scan_in_progress).trim()
            binding.recyclerviewProducts.adapter = adapter
            busySpinner = binding.busySpinner
            busyTitle = binding.busyTitle
            busySubtitle = binding.busySubtitle
            title = binding.textviewTitle
            title.text = getString(R.string.ui_str_nstream_np800_setup_select_product).trim()
            busySpinner.setContent {
                NaimTheme {
                    ProgressIndicator(modifier = Modifier.wrapContentSize())
                }
            }

            // An empty beacon list shows the spinner and busy texts and hides the title; a
            // non-empty one does the reverse. For example, 0 beacons shows the spinner, and 3
            // beacons hides it and lists 3 rows. toList() hands the adapter a fresh list instance.
            productSelectionViewModel.observeWifiBeacons.observe(viewLifecycleOwner) {
                busySpinner.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                busyTitle.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                busySubtitle.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                title.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                adapter.submitList(it.toList())
            }

            // The results come from an activity-scoped view model because the permission request
            // is made through the activity.
            permissionWorkaroundViewModel.permissionsResult.observe(viewLifecycleOwner) {
                permissionsResult(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-added here because onStop clears it. Every resume, including a return from a settings
        // screen, re-runs the checks in attemptWifiDiscovery.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        attemptWifiDiscovery()
    }

    override fun onPause() {
        super.onPause()
        // Dismisses any dialog still showing, so it does not outlive the paused screen.
        errorDialogDelegate.close()
    }

    override fun onStop() {
        super.onStop()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Checks run in a fixed order, and only the first one that fails gets a dialog. A scan starts
     * only once permissions, location services and Wi-Fi all pass.
     */
    private fun attemptWifiDiscovery() {
        if (!hasPermissions()) {
            requestMissingPermissions()
        } else if (!areLocationServiceEnabled()) {
            requestLocationServices()
        } else if (!productSelectionViewModel.isWifiEnabled()) {
            errorDialogDelegate.showAlertDialog(
                androidx.appcompat.app.AlertDialog.Builder(requireContext())
                    .setTitle(R.string.ui_str_nstream_connection_message_wifi_not_available)
                    .setMessage(R.string.ui_str_nstream_general_message_check_network)
                    .setPositiveButton(R.string.ui_str_nstream_general_ok) { _,_ ->
                        try {
                            // NEW_TASK launches the settings screen outside this task. If no
                            // activity handles the intent, the failure is only logged and the
                            // dialog closes; the next onResume repeats the checks.
                            val intent = Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            navGraphViewModel.log("Unable to launch airplane mode settings", LogLevel.Warning)
                        }
                    }
                    .setNegativeButton(R.string.ui_str_nstream_general_no) { _,_,->
                        userChooseNotToProceed()
                    },
                hideProgressIndicators = true
            )
        } else if (searchJob?.isActive != true) {
            // Reached only when no search job is running, so a resume while the timer is live does
            // not restart the scan.
            productSelectionViewModel.startScan()
            // launchWhenResumed suspends the block while the fragment is not resumed, so the timer
            // does not fire dialogs in the background.
            searchJob = lifecycleScope.launchWhenResumed {
                // The first check comes after SEARCH_TIMEOUT (120000 ms, two minutes). While the
                // adapter stays empty, the no-products dialog is shown again every two minutes
                // until the job ends with the lifecycle.
                delay(SEARCH_TIMEOUT)
                while (true) {
                    if(adapter.itemCount == 0) {
                        // No wifi targets found after SEARCH_TIMEOUT
                        onFailedToFindAnyProducts()
                    }

                    // Keep checking for products at SEARCH_TIMEOUT intervals
                    delay(SEARCH_TIMEOUT)
                }
            }

        }
    }

    /**
     * The network or GPS provider decides this. Any exception, including a failed cast of the system
     * service, counts as disabled.
     */
    private fun areLocationServiceEnabled(): Boolean {
        return try {
            val locationManager =
                requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val networkEnabled =
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // || short-circuits, so the GPS provider is only queried when the network provider is
            // off.
            networkEnabled || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            false
        }
    }

    private fun permissionsResult(permissionsResult: Map<String, Boolean>) {
        // all() on an empty map returns true, so an empty result counts as granted and discovery
        // is retried.
        val granted = permissionsResult.entries.all { (_,granted) -> granted }
        if (granted) {
            attemptWifiDiscovery()
        } else {
            userChooseNotToProceed()
        }
    }

    private fun hasPermissions(): Boolean {
        return getMissingPermissions().isEmpty()
    }

    private fun checkForPermissions(permission: String) =
        ContextCompat.checkSelfPermission(
            requireContext(),
            permission
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * The inner set merges the view model's required permissions with the four fixed ones, so
     * duplicates collapse. The outer set keeps only those not yet granted. Because both are
     * HashSets, the order of the returned list is unspecified.
     */
    private fun getMissingPermissions(): List<String> = hashSetOf<String>().also { missingPermissions ->
        hashSetOf<String>().apply {
            addAll(productSelectionViewModel.requiredPermissions())
            add(Manifest.permission.ACCESS_WIFI_STATE)
            add(Manifest.permission.ACCESS_FINE_LOCATION)
            add(Manifest.permission.INTERNET)
            add(Manifest.permission.ACCESS_NETWORK_STATE)
        }.forEach {
            if (!checkForPermissions(it)) {
                missingPermissions.add(it)
            }
        }
    }.toList()

    private fun requestMissingPermissions() {
        navGraphViewModel.log("Request Permissions")
        errorDialogDelegate.showAlertDialog(
            androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setTitle(R.string.ui_str_nstream_np800_setup_need_location_permission_title)
                .setMessage(R.string.ui_str_nstream_np800_setup_need_location_permission_message)
                .setPositiveButton(R.string.ui_str_nstream_general_yes) { _, _ ->
                    permissionWorkaroundViewModel.setMissingPermissions(requireActivity(), getMissingPermissions())
                }
                .setNegativeButton(R.string.ui_str_nstream_general_no) { _, _ ->
                    userChooseNotToProceed()
                },
            hideProgressIndicators = true
        )
    }

    private fun requestLocationServices() {
        navGraphViewModel.log("Request Location Services")
        errorDialogDelegate.showAlertDialog(
            androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setTitle(R.string.ui_str_nstream_np800_setup_enable_location_services_title)
                .setMessage(R.string.ui_str_nstream_np800_setup_enable_location_services_message)
                .setPositiveButton(R.string.ui_str_nstream_general_yes) { _, _ ->
                    try {
                        val intent =  Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        // The request code is START_LOCATION_SERVICE_ACTIVITY, and
                        // onActivityResult matches on it when the settings screen returns.
                        startActivityForResult(intent, START_LOCATION_SERVICE_ACTIVITY)
                    } catch (e: ActivityNotFoundException) {
                        navGraphViewModel.log("Unable to launch Location Source Settings")
                    }
                }
                .setNegativeButton(R.string.ui_str_nstream_general_no) { _, _ ->
                    userChooseNotToProceed()
                },
            hideProgressIndicators = true
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored. The location providers are checked again directly, because the
        // settings screen reports nothing useful about what the user changed.
        if (requestCode == START_LOCATION_SERVICE_ACTIVITY) {
            navGraphViewModel.log("Returning From Location Services")
            if (areLocationServiceEnabled()) {
                attemptWifiDiscovery()
            } else {
                userChooseNotToProceed()
            }
        }
    }

    /**
     * The busy views are hidden before navigating away. MUSO and MUSO_MINI targets go to name
     * selection; every other type goes straight to credentials, with a product name derived from
     * the target's SSID.
     */
    private fun onProductSelected(target: NaimWifiTarget) {
        navGraphViewModel.log("Target Selected")
        busySpinner.visibility = View.GONE
        busyTitle.visibility = View.GONE
        busySubtitle.visibility = View.GONE

        //need to enter name for muso
        if ((target.productType == ProductType.MUSO) || (target.productType == ProductType.MUSO_MINI)) {
            findNavController().navigate(
                ProductSelectionFragmentDirections.actionProductSelectionFragmentToNameSelectionFragment(target)
            )
        } else {
            findNavController().navigate(
                ProductSelectionFragmentDirections.actionProductSelectionFragmentToWifiCredentialsFragment(
                    getProductNameForSsid(target.ssid),
                    target
                )
            )
        }
    }

    private fun userChooseNotToProceed() {
        // Every "no" answer and every refusal funnels here, ending the setup graph through the
        // graph view model's completion handler.
        navGraphViewModel.onGraphCompleted.onQuit(
            findNavController(),
            requireActivity()
        )
    }

    /**
     * Created on first use, which needs an attached context. DialogDelegate reports a visibility
     * flag through this callback, and the callback mirrors it onto the three busy views.
     */
    private val errorDialogDelegate by lazy {
        DialogDelegate(requireContext()) { visible ->
            busySpinner.visibility = if (visible) View.VISIBLE else View.GONE
            busyTitle.visibility = if (visible) View.VISIBLE else View.GONE
            busySubtitle.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun onFailedToFindAnyProducts() {
        errorDialogDelegate.showAlertDialog(
            androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setTitle(R.string.ui_str_nstream_wifi_setup_no_products_detected_title)
                .setMessage(R.string.ui_str_nstream_wifi_setup_no_products_detected_message)
                .setOnCancelListener {
                    userChooseNotToProceed()
                }
                .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ ->
                    try {
                        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // Launched through the context with NEW_TASK. A missing settings activity
                        // is logged as a warning instead of crashing.
                        requireContext().startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        navGraphViewModel.log("Unable to launch Wifi Settings", LogLevel.Warning)
                    }
                },
            hideProgressIndicators = true
        )
    }

    companion object {
        /**
         * Request code for the location settings screen, checked in onActivityResult.
         */
        private const val START_LOCATION_SERVICE_ACTIVITY = 1
        /**
         * In milliseconds; used both as the initial wait and as the interval between no-products
         * checks.
         */
        private const val SEARCH_TIMEOUT = 120000L
    }
}
