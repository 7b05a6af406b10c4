/*
 * Shown when neither Wi‑Fi nor Bluetooth is usable. It styles the status bar and the action bar,
 * and hides the room menu's action items. It also watches the activity-scoped RoomsViewModel, so
 * that as soon as either radio becomes available it asks the hosting activity to switch to the
 * Searching screen.
 */
package com.ralbenor.nstream.ui.rooms

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.WindowManager
import android.util.TypedValue
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ralbenor.nstream.R
import com.ralbenor.nstream.viewmodel.RoomsViewModel

class FragNoConnectivity : Fragment(R.layout.fragment_no_connectivity) {

    /**
     * This instance is shared with the activity, so the connectivity state seen here is the same
     * one the other room screens observe.
     */
    private val viewModel: RoomsViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        val isDarkTheme = isDarkMode()
        val appCompatActivity = activity as? AppCompatActivity
        if (isDarkTheme) {
            requireActivity().window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = resources.getColor(R.color.status_gradient_top, null)
            }
        }
        appCompatActivity?.supportActionBar?.apply {
            setTitle(R.string.ui_str_nstream_my_devices_title)
            subtitle = ""
            // Setting the display options to title only turns off home/up and any other flags a
            // previous screen may have set.
            setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ui_rooms__menu, menu)

        menu.findItem(R.id.ui_rooms__action_connectivity).isVisible = false
        menu.findItem(R.id.ui_rooms__action_refresh).isVisible = false
        menu.findItem(R.id.ui_action_marketing).isVisible = false
        menu.findItem(R.id.ui_rooms__action_new_product).isVisible = false

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. If
        // the host is not an IRoomsNavigate, the change is ignored.
        viewModel.observeIconVisibility.observe(viewLifecycleOwner) { result ->
            if(result.wifiEnabled || result.bluetoothAvailable) {
                (activity as? IRoomsNavigate)?.showFragment(RoomsActivity.RoomsScreen.Searching)
            }
        }
    }

    /**
     * Reads isLightTheme from the activity theme. A theme without that attribute reads as false,
     * so it counts as dark.
     */
    private fun isDarkMode(): Boolean {
        val value = TypedValue()
        val attr = intArrayOf(R.attr.isLightTheme)
        val ta = requireActivity().theme.obtainStyledAttributes(value.data, attr)
        val isLightTheme = ta.getBoolean(0, false)
        ta.recycle()

        return !isLightTheme
    }
}
