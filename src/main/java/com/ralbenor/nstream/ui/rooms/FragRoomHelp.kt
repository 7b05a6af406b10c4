/*
 * Builds the rooms help screen by reusing the rooms layout. It fills the general help text and a
 * list of headphone help messages chosen by Android version. It hides or disables the search
 * button, the header card and pull-to-refresh, and points the scan button at GarnoLixActivity. The
 * action bar becomes a titled screen with a close icon. The options menu shows only the
 * connectivity, marketing and new-product actions, driven by the icon-visibility data of the
 * activity-scoped RoomsViewModel.
 */
package com.ralbenor.nstream.ui.rooms

import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.card.MaterialCardView
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.FragmentBase
import com.ralbenor.nstream.viewmodel.RoomsViewModel
import com.ralbenor.garnolix.GarnoLixActivity

class FragRoomHelp: FragmentBase() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ui_rooms__help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Change help text depending on platform
        val helpText = view.findViewById<View>(R.id.ui_rooms__help_text) as TextView
        // The helper returns text that is already parsed, so it is set as-is and any spans it
        // carries are kept.
        val iosSpannedHelpText = iOSImportedHelpText.ParseIosHelpText(activity)
        helpText.text = iosSpannedHelpText

        // The first three messages apply on every version; the version-specific entries and the
        // forget message are appended after them.
        val headphoneHelpMessages = mutableListOf(
            getString(R.string.ui_str_nstream_headphones_android_connected_help_message),
            getString(R.string.ui_str_nstream_headphones_android_bluetooth_help_message),
            getString(R.string.ui_str_nstream_headphones_help_message),
        )

        // On API 31 (S) and later one message is added, and below it two, so the final list has
        // five or six entries.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12 and above
            headphoneHelpMessages.add(getString(R.string.ui_str_nstream_headphones_android_nearyby_help_message))
        } else {
            headphoneHelpMessages.add(getString(R.string.ui_str_nstream_headphones_android_permission_help_message))
            headphoneHelpMessages.add(getString(R.string.ui_str_nstream_headphones_android_location_help_message))
        }

        headphoneHelpMessages.add(getString(R.string.ui_str_nstream_headphones_android_forget_help_message))
        // Messages are separated by a blank line, for example "A\n\nB\n\nC".
        val headphonesHelp = headphoneHelpMessages.joinToString("\n\n")

        val helpTextHeadphones = view.findViewById<View>(R.id.ui_rooms__help_text_headphones) as TextView
        helpTextHeadphones.text = headphonesHelp

        //Remove btn_rooms_search stuff
        view.findViewById<View>(R.id.btn_rooms_search).visibility = View.GONE

        //Remove Refresh funcionality
        setHasOptionsMenu(true)

        // Only a dark theme gets the status bar drawn with the gradient top color.
        val isDarkTheme = isDarkMode()
        if (isDarkTheme) {
            requireActivity().window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = resources.getColor(R.color.status_gradient_top, null)
            }
        }

        //Disable swipe refresh
        view.findViewById<SwipeRefreshLayout>(R.id.swiperefresh_rooms_frag).isEnabled = false

        //Hide header_card
        view.findViewById<MaterialCardView>(R.id.header_card).visibility = View.GONE

        // Unlike the rooms screen this layout comes from, the scan button opens GarnoLixActivity
        // here.
        view.findViewById<Button>(R.id.btn_rooms_networkscan).setOnClickListener {
            // requireContext throws if the fragment is detached when the button is clicked.
            GarnoLixActivity.start(requireContext())
        }
    }

    override fun onResume() {
        super.onResume()
        // If the host is not an AppCompatActivity, the cast throws ClassCastException, which is
        // rethrown with the context's description as its message.
        try {
            (context as AppCompatActivity?)?.supportActionBar?.apply {
                setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE)
                // The close icon replaces the up arrow, while the tap still reaches the activity
                // as Home-as-up.
                setHomeAsUpIndicator(com.ralbenor.nstream.R.drawable.ic_close_primary)
                setDisplayHomeAsUpEnabled(true)
                setTitle(com.ralbenor.nstream.R.string.ui_str_nstream_setup_heading_help)
                subtitle = ""
            }
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ui_rooms__menu, menu)
        // These three items are kept as variables because the observer updates their visibility
        // later; refresh and help are hidden for good.
        val connectivity = menu.findItem(R.id.ui_rooms__action_connectivity)
        val marketing = menu.findItem(R.id.ui_action_marketing)
        val newProduct = menu.findItem(R.id.ui_rooms__action_new_product)
        menu.findItem(R.id.ui_rooms__action_refresh).isVisible = false
        menu.findItem(R.id.ui_rooms__action_help).isVisible = false
        // Obtained from the activity, so this is the same instance that FragNoConnectivity gets
        // through activityViewModels.
        val viewModel = ViewModelProvider(requireActivity()).get(RoomsViewModel::class.java)
        // Uses the first three components of each emitted value. For example, with Wi‑Fi on,
        // Bluetooth off and marketing available, the marketing, connectivity and new-product items
        // are all shown. With Wi‑Fi off, marketing and new product are hidden and connectivity is
        // shown.
        viewModel.observeIconVisibility.observe(this.viewLifecycleOwner) { (wifiEnabled, bluetoothAvailable, marketingAvailable) ->
            marketing.isVisible = wifiEnabled && marketingAvailable
            connectivity.isVisible = !wifiEnabled || !bluetoothAvailable
            newProduct.isVisible = wifiEnabled
        }
    }

    /**
     * Defaults to dark when the theme has no isLightTheme attribute.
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
