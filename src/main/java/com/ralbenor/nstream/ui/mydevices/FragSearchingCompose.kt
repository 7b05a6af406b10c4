/*
 * Shows a Compose loading screen while rooms and headphones are discovered, asks for discovery
 * permissions, and moves to another rooms screen once there is something to show. In
 * onViewCreated, the combined rooms and headphones lists drive navigation to the room list, but
 * only while the fragment is resumed and no permission is missing. In onStart, a rationale dialog
 * appears when permissions are missing, and its button or cancel launches the permission request.
 * A granted result starts headphone discovery. A help timer opens the not-found help screen once
 * the dialog has closed and eight more seconds pass. The options menu observer toggles
 * connectivity icons and starts or routes around Bluetooth discovery, which is stopped on pause
 * and restarted on resume.
 */
package com.ralbenor.nstream.ui.mydevices

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.ralbenor.certificate.ui.ShowCertificateFragment
import com.ralbenor.nstream.AppPrefs
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.mydevices.components.MyDevicesLoadingContent
import com.ralbenor.nstream.ui.rooms.IRoomsNavigate
import com.ralbenor.nstream.ui.rooms.RoomsActivity.RoomsScreen
import com.ralbenor.nstream.viewmodel.HeadphonesListViewModel
import com.ralbenor.nstream.viewmodel.RoomsListViewModel
import com.ralbenor.nstream.viewmodel.RoomsViewModel
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment shown to the user during discovery, until an item can be shown in the rooms list.
 * Handles requesting required discovery permissions.
 */
class FragSearchingCompose : Fragment() {

    /**
     * Activity-scoped, so the permission state and icon visibility are shared with the other rooms
     * screens of the same activity.
     */
    private val viewModel: RoomsViewModel by activityViewModels()
    /**
     * Using the activity as owner gives the same activity-scoped instance the rooms screens see.
     */
    private val headphonesViewModel: HeadphonesListViewModel by viewModels(ownerProducer = { requireActivity() })
    private val roomsListViewModel: RoomsListViewModel by activityViewModels()
    /**
     * Replaced on each onStart and cancelled in onStop.
     */
    private var helpTimerJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, but the companion flag limits the snackbar to once per
        // process.
        checkCertificate(parentFragmentManager, view)

        // Needed so onCreateOptionsMenu is called, which is where the icon visibility observer
        // gets registered.
        setHasOptionsMenu(true)
        (activity as? AppCompatActivity)?.supportActionBar?.let {
            it.setTitle(R.string.ui_str_nstream_my_devices_title)
            it.subtitle = ""
            it.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE)
        }

        // Using launch on coroutineScope to redirect as soon as we have something to show
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts on each resume and is cancelled on pause, so navigation cannot
            // happen while the fragment is paused.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                roomsListViewModel.availableRooms
                    .combine(headphonesViewModel.availableHeadphones) { roomList, headphonesList ->
                        roomList + headphonesList
                    }.collect {
                        // For example, one room and no headphones gives a one-item list and
                        // navigates. While any discovery permission is missing the emission is
                        // ignored, and only a later emission can navigate.
                        if (it.isNotEmpty() && !shouldRequestPermissions()) {
                            // Dispatches the navigation explicitly onto the main thread, where
                            // fragment transactions must run.
                            launch(Dispatchers.Main) {
                                (activity as? IRoomsNavigate)?.showFragment(RoomsScreen.RoomList)
                            }
                        }
                    }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition with the fragment's view tree lifecycle rather than when the
        // view is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            NaimTheme {
                // Runs during composition, so the status bar color follows the theme's extended
                // colors whenever this block recomposes.
                requireActivity().window.statusBarColor = LocalExtendedColors.current.statusBar.toArgb()
                MyDevicesLoadingContent()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ui_rooms__menu, menu)

        val refresh = menu.findItem(R.id.ui_rooms__action_refresh)
        val noWifi = menu.findItem(R.id.ui_rooms__action_connectivity)
        val marketing = menu.findItem(R.id.ui_action_marketing)
        val addNewProduct = menu.findItem(R.id.ui_rooms__action_new_product)

        try {
            // The menu can be created more than once for the same view, so old observers are
            // removed first to avoid stacking duplicates.
            viewModel.observeIconVisibility.removeObservers(viewLifecycleOwner)
            viewModel.observeIconVisibility.observe(viewLifecycleOwner) { iconVisibility: RoomsViewModel.IconVisibility ->
                marketing.isVisible = iconVisibility.wifiEnabled && iconVisibility.showMarketing
                // Example: Wi-Fi on and Bluetooth off shows the connectivity icon along with
                // refresh and add-product. Marketing then depends only on showMarketing.
                noWifi.isVisible = !iconVisibility.wifiEnabled || !iconVisibility.bluetoothAvailable
                refresh.isVisible = iconVisibility.wifiEnabled
                addNewProduct.isVisible = iconVisibility.wifiEnabled

                if (iconVisibility.bluetoothAvailable) {
                    // Called every time a value with Bluetooth available arrives, so discovery may
                    // be started repeatedly.
                    headphonesViewModel.startDiscovery()
                }

                // Only when both transports are missing. Wi-Fi off with Bluetooth on keeps this
                // screen.
                if (!iconVisibility.wifiEnabled && !iconVisibility.bluetoothAvailable) {
                    (activity as? IRoomsNavigate)?.showFragment(RoomsScreen.NoConnectivity)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()

        // Checked on every start, so the dialog reappears after returning from the background if
        // permissions are still missing.
        if (shouldRequestPermissions()) {
            permissionRationaleDialog.show()
        }

        // Show helper after 8 seconds and wait for the dialog is not shown
        helpTimerJob = lifecycleScope.launch {
            // Polls once a second, so the eight seconds count from dialog dismissal. A dialog open
            // for 5 s shows help about 13 to 14 s after start.
            while (permissionRationaleDialog.isShowing) delay(1000)
            delay(8000)
            // onStop cancels the coroutine; this check keeps it from navigating while the fragment
            // is in the background.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                (activity as? IRoomsNavigate)?.showFragment(RoomsScreen.HelpOnNotFound)
            }
        }
    }

    /**
     * The permission set depends on the SDK level: S and above use the Android 12 list. With no
     * context the comparison is null versus GRANTED, so every permission counts as missing.
     */
    private fun shouldRequestPermissions() =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            viewModel.android12DiscoveryPermissions
        } else {
            viewModel.discoveryPermissions
        }).filter { permission -> context?.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED }
            .isNotEmpty()

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val requestMultiplePermissions = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            if (permissions.isEmpty()) return@registerForActivityResult

            // A single denial leaves state unchanged, and the rationale dialog returns on the next
            // onStart.
            val missingPermission = permissions.entries.firstOrNull { (_, granted) -> !granted }

            if (missingPermission == null) {
                // Reached only when every requested permission was granted.
                viewModel.updatePermissionsGranted()
                if (headphonesViewModel.getBluetoothEnabled()) {
                    headphonesViewModel.startDiscovery()
                }
            }
        }

    private fun requestDiscoveryPermissions() {
        // The `!= false` test treats a null activity the same as a finishing one.
        if (activity?.isFinishing != false) return
        requestMultiplePermissions.launch(viewModel.requiredPermissions)
    }

    /**
     * Built lazily on first use with the attached context and kept for this fragment instance.
     * Both the button and cancelling by back or outside tap lead to the permission request.
     */
    private val permissionRationaleDialog: AlertDialog by lazy {
        val messageRes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            R.string.ui_str_permission_bluetooth_body
        } else {
            R.string.ui_str_permission_location_body
        }
        AlertDialog.Builder(requireContext())
            .setMessage(messageRes)
            .setPositiveButton(R.string.ui_str_permission_confirmation_button) { _, _ ->
                requestDiscoveryPermissions()
            }.setOnCancelListener {
                requestDiscoveryPermissions()
            }.create()
    }

    override fun onResume() {
        super.onResume()

        // Handle the case when returning to the app after permissions settings are updated
        if (permissionRationaleDialog.isShowing && !shouldRequestPermissions()) {
            permissionRationaleDialog.dismiss()
        }
        // Restarts the discovery stopped in onPause using the last known visibility. Nothing
        // starts before the first value arrives.
        viewModel.observeIconVisibility.value?.let { if (it.bluetoothAvailable) headphonesViewModel.startDiscovery() }
    }

    override fun onPause() {
        super.onPause()

        // Stopped on every pause. It is restarted on resume, by the icon visibility observer or by
        // a successful permission result.
        headphonesViewModel.stopDiscovery()
    }

    override fun onStop() {
        super.onStop()
        // Prevents the help screen from opening while in the background. onStart launches a fresh
        // timer.
        helpTimerJob?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears observers registered on the view lifecycle owner before the view goes away.
        viewModel.observeIconVisibility.removeObservers(viewLifecycleOwner)
    }

    private fun checkCertificate(fm: FragmentManager, v: View) {
        //show this only once
        if (!certificateChecked) {
            if (AppPrefs.contains("NAIMCERT_SETTINGS_FOUND")) {
                // The flag is set only when the preference exists. Otherwise the check repeats on
                // the next view creation.
                certificateChecked = true
                // Unparseable stored JSON falls back to an empty object, which yields the default
                // message.
                val data = try {
                    JSONObject(AppPrefs.getPreference("NAIMCERT", ""))
                } catch (e: JSONException) {
                    JSONObject()
                }

                val displayMsg =
                    if (data.has("success_message")) data.getString("success_message") else "Certificate Installed"
                val breadMchyeese =
                    Snackbar.make(v, displayMsg, Snackbar.LENGTH_LONG)

                // Opens the certificate dialog through the fragment manager passed in from
                // onViewCreated.
                breadMchyeese.setAction("Details") {
                    val certData = ShowCertificateFragment()
                    certData.show(fm, "")
                }

                breadMchyeese.setActionTextColor(Color.LTGRAY)

                breadMchyeese.show()
            }
        }
    }

    companion object {
        /**
         * Held in the companion, so it survives fragment recreation and resets only with the
         * process.
         */
        private var certificateChecked: Boolean = false
    }

}
