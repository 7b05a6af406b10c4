/*
 * Shows a searching screen while the app looks for streamers and headphones, and leaves it once
 * either is found or a timer runs out. On start it requests the permissions the rooms view model
 * lists. If all are granted and Bluetooth is on, headphone discovery starts. While resumed, a
 * coroutine combines the room and headphone lists and switches to the room list as soon as the
 * combined list is non-empty. A timer started in onStart and cancelled in onStop changes the title
 * and later switches to the help screen.
 */
package com.ralbenor.nstream.ui.rooms

import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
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
import com.ralbenor.nstream.databinding.UiRoomsHelpBinding
import com.ralbenor.nstream.viewmodel.HeadphonesListViewModel
import com.ralbenor.nstream.viewmodel.RoomsListViewModel
import com.ralbenor.nstream.viewmodel.RoomsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * All three view models are scoped to the activity, so discovery state and the found lists are
 * shared with the other screens the activity shows.
 */
class FragSearching : Fragment(R.layout.ui_rooms__help) {
    private val viewModel: RoomsViewModel by activityViewModels()
    private val headphonesViewModel: HeadphonesListViewModel by viewModels(ownerProducer = { requireActivity() })
    private val roomsListViewModel: RoomsListViewModel by activityViewModels()
    /**
     * Kept between onStart and onStop so that a new start cancels the previous timer instead of
     * running two.
     */
    private var helpTimerJob: Job? = null

    private val requestMultiplePermissions = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.isEmpty()) return@registerForActivityResult

        // Finds the first denied permission, so null means every permission was granted: {A:true,
        // B:true} gives null, while {A:true, B:false} gives B's entry.
        val badResult = result.entries.firstOrNull { (_, granted) ->
            !granted
        }
        if (badResult == null) {
            viewModel.updatePermissionsGranted()
            // Discovery also needs Bluetooth switched on; otherwise it is started later by the
            // icon-visibility observer or by onResume.
            if (headphonesViewModel.getBluetoothEnabled()) {
                headphonesViewModel.startDiscovery()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The snackbar appears at most once per process, because certificateChecked lives in the
        // companion object rather than in this instance.
        checkCertificate(parentFragmentManager, view)
        setHasOptionsMenu(true)

        if (isDarkMode()) {
            val window = requireActivity().window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.status_gradient_top, null)
        }

        val actionBar = (activity as? AppCompatActivity)?.supportActionBar
        actionBar?.setTitle(R.string.ui_str_nstream_my_devices_title)
        actionBar?.subtitle = ""
        actionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE)

        val binding = UiRoomsHelpBinding.bind(view)

        // Hides every help element so that only the title shows while searching.
        binding.headphonesCard.visibility = View.GONE
        binding.streamersCard.visibility = View.GONE
        binding.uiRoomsHelpSubtitle.visibility = View.GONE
        binding.uiRoomsHelpText.visibility = View.GONE
        binding.uiRoomsHelpTextHeadphones.visibility = View.GONE
        binding.uiRoomsHelpTextHeadphonesTitle.visibility = View.GONE
        binding.uiRoomsHelpTextStreamersTitle.visibility = View.GONE
        binding.uiRoomsSupportButton.visibility = View.GONE
        binding.btnRoomsSearch.visibility = View.GONE

        binding.uiRoomsHelpTitle.setText(R.string.ui_str_nstream_rooms_label_finding_devices)

        // Leave this screen as soon as any streamer or headphones are found
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while resumed, so a list change while paused does not navigate.
            // Combine emits only after both flows have emitted, and then again on each change to
            // either flow.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                roomsListViewModel.availableRooms.combine(headphonesViewModel.availableHeadphones) { rooms, headphones ->
                    rooms + headphones
                }.collect { rooms ->
                    if (rooms.isNotEmpty()) {
                        launch(Dispatchers.Main) {
                            (activity as? IRoomsNavigate)?.showFragment(RoomsActivity.RoomsScreen.RoomList)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ui_rooms__menu, menu)
        val refreshMenuItem = menu.findItem(R.id.ui_rooms__action_refresh)
        val connectivityMenuItem = menu.findItem(R.id.ui_rooms__action_connectivity)
        val marketingMenuItem = menu.findItem(R.id.ui_action_marketing)
        val newProductMenuItem = menu.findItem(R.id.ui_rooms__action_new_product)

        // Clears earlier observers first, because the menu can be created again for the same view
        // and observers would otherwise stack.
        viewModel.observeIconVisibility.removeObservers(viewLifecycleOwner)
        viewModel.observeIconVisibility.observe(viewLifecycleOwner) { result ->
            marketingMenuItem.isVisible = result.wifiEnabled && result.showMarketing
            // Shown when either radio is missing; for example, Wi-Fi on with Bluetooth unavailable
            // still shows it.
            connectivityMenuItem.isVisible = !result.wifiEnabled || !result.bluetoothAvailable
            refreshMenuItem.isVisible = result.wifiEnabled
            newProductMenuItem.isVisible = result.wifiEnabled

            if (result.bluetoothAvailable) {
                headphonesViewModel.startDiscovery()
            }

            // Only the case with neither Wi-Fi nor Bluetooth leaves this screen for the
            // no-connectivity screen.
            if (!result.wifiEnabled && !result.bluetoothAvailable) {
                (activity as? IRoomsNavigate)?.showFragment(RoomsActivity.RoomsScreen.NoConnectivity)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The request is made on every start, so permissions revoked while stopped are asked for
        // again.
        requestMultiplePermissions.launch(viewModel.requiredPermissions)

        // Update the title after a second, then show the help screen if nothing has been found
        helpTimerJob?.cancel()
        // Uses the fragment's scope rather than the view's, so the job can outlive the view.
        helpTimerJob = lifecycleScope.launch {
            delay(1000)
            // The view may already be gone by now, in which case the title update is skipped.
            view?.apply {
                UiRoomsHelpBinding.bind(this).apply {
                    uiRoomsHelpTitle.setText(R.string.ui_str_nstream_rooms_still_looking)
                }
            }
            delay(7000)
            // The one-second and seven-second delays put the help screen about eight seconds after
            // start, but only if the fragment is still started.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                (activity as? IRoomsNavigate)?.showFragment(RoomsActivity.RoomsScreen.HelpOnNotFound)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the discovery that onPause stopped, using the last icon state. With no state
        // yet, the observer starts discovery instead.
        viewModel.observeIconVisibility.value?.let { if (it.bluetoothAvailable) headphonesViewModel.startDiscovery() }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so discovery runs only while this screen is in the foreground.
        headphonesViewModel.stopDiscovery()
    }

    override fun onStop() {
        super.onStop()
        helpTimerJob?.cancel()
        helpTimerJob = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.observeIconVisibility.removeObservers(viewLifecycleOwner)
    }

    private fun isDarkMode(): Boolean {
        val tv = TypedValue()
        // Reads isLightTheme from the activity theme, with false as the default, so a theme
        // lacking the attribute counts as dark.
        requireActivity().theme.obtainStyledAttributes(tv.data, intArrayOf(R.attr.isLightTheme)).apply {
            val isLightTheme = getBoolean(0, false)
            recycle()
            return !isLightTheme
        }
    }

    private fun checkCertificate(fragmentManager: FragmentManager, view: View) {
        // The flag is set before parsing, so a failed or odd preference value still shows the
        // snackbar only once.
        if (!certificateChecked && AppPrefs.contains("NAIMCERT_SETTINGS_FOUND")) {
            certificateChecked = true
            // Text that cannot be parsed falls back to an empty object, which leads to the default
            // message.
            val certJSON = try {
                JSONObject(AppPrefs.getPreference("NAIMCERT", ""))
            } catch (ex: JSONException) {
                JSONObject()
            }
            val snackBarText = when (certJSON.has("success_message")) {
                true -> certJSON.getString("success_message")
                else -> "Certificate Installed"
            }
            val snackBar = Snackbar.make(view, snackBarText, Snackbar.LENGTH_LONG)
            snackBar.setAction("Details") {
                val frag = ShowCertificateFragment()
                frag.show(fragmentManager, "")
            }
            snackBar.setActionTextColor(0xffcccccc.toInt())
            snackBar.show()
        }
    }

    companion object {
        /**
         * Shared by every instance for the life of the process, not saved with fragment state.
         */
        private var certificateChecked = false
    }
}
