/*
 * Shows a help screen when no devices were found. It fills the layout with fixed strings, a parsed
 * help text and headphone tips chosen by Android version. A swipe to refresh restarts device
 * discovery and asks the host activity to switch to the Searching screen, which is why the host
 * must implement IRoomsNavigate before onViewCreated runs. The toolbar is set up in onResume, and
 * the visibility of the inflated menu items follows the activity-scoped RoomsViewModel.
 */
package com.ralbenor.nstream.ui.rooms

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import com.ralbenor.nstream.R
import com.ralbenor.nstream.databinding.UiRoomsHelpBinding
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.ui.FragmentBase
import com.ralbenor.nstream.viewmodel.RoomsViewModel
import com.ralbenor.garnolix.GarnoLixActivity

class FragRoomHelpOnNotFound : FragmentBase() {

    /**
     * Set once in onAttach; the refresh handler calls it with a safe call.
     */
    private var _onNavigateListener: IRoomsNavigate? = null

    /**
     * Scoped to the activity, so this screen shares its icon-visibility state with the other rooms
     * screens.
     */
    private val viewModel: RoomsViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A failed cast is rethrown with a message that names the context, so a host without
            // IRoomsNavigate fails as soon as the fragment attaches.
            _onNavigateListener = context as IRoomsNavigate
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement IRoomsNavigate")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ui_rooms__help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this, onCreateOptionsMenu is not called and the rooms menu never appears.
        setHasOptionsMenu(true)

        // Only in dark mode are system bar backgrounds drawn with the gradient colour.
        if (isDarkMode()) {
            val window: Window = requireActivity().window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.status_gradient_top, null)
        }
        val vb = UiRoomsHelpBinding.bind(view)

        vb.uiRoomsHelpSubtitle.setText(R.string.ui_str_nstream_rooms_no_devices_found_label)
        vb.uiRoomsHelpIcon.setImageResource(R.drawable.knp800_icon_wifi_error)
        vb.uiRoomsHelpText.text = iOSImportedHelpText.ParseIosHelpText(activity as Activity?)

        val android_headphones_help = mutableListOf(
                getString(R.string.ui_str_nstream_headphones_android_connected_help_message),
                getString(R.string.ui_str_nstream_headphones_android_bluetooth_help_message),
                getString(R.string.ui_str_nstream_headphones_help_message)
        )
        // From Android S onward, one nearby-devices tip is added (five tips in all); below S,
        // permission and location tips are added instead (six in all). The forget tip always comes
        // last.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            android_headphones_help.add(getString(R.string.ui_str_nstream_headphones_android_nearyby_help_message))
        } else {
            android_headphones_help.add(getString(R.string.ui_str_nstream_headphones_android_permission_help_message))
            android_headphones_help.add(getString(R.string.ui_str_nstream_headphones_android_location_help_message))
        }
        android_headphones_help.add(getString(R.string.ui_str_nstream_headphones_android_forget_help_message))

        // A blank line separates the tips.
        vb.uiRoomsHelpTextHeadphones.text = android_headphones_help.joinToString("\n\n")

        vb.btnRoomsNetworkscan.setOnClickListener {
            GarnoLixActivity.start(requireContext())
        }
        vb.swiperefreshRoomsFrag.setOnRefreshListener {
            // Discovery is reset before navigating, so the Searching screen starts from a new
            // scan.
            DeviceManager.deviceManager().resetDiscovery()
            _onNavigateListener?.showFragment(RoomsActivity.RoomsScreen.Searching)
        }

    }

    private fun isDarkMode(): Boolean {
        val typedValue = TypedValue()
        val array = requireActivity().theme.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.isLightTheme))
        // If isLightTheme is missing from the theme, it defaults to false, so the screen is
        // treated as dark.
        val result = array.getBoolean(0, false)
        array.recycle()
        return result == false
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.let { compatActivity ->
            compatActivity.supportActionBar?.let { supportActionBar ->
                supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE)
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_primary)
                supportActionBar.setDisplayHomeAsUpEnabled(true)
                supportActionBar.setTitle(R.string.ui_str_nstream_setup_heading_help)
                // Clears any subtitle that an earlier rooms screen left on the shared action bar.
                supportActionBar.subtitle = ""
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ui_rooms__menu, menu)

        val iconRefresh = menu.findItem(R.id.ui_rooms__action_refresh)
        val iconConnectivity = menu.findItem(R.id.ui_rooms__action_connectivity)
        val iconMarketing = menu.findItem(R.id.ui_action_marketing)
        val iconAdd = menu.findItem(R.id.ui_rooms__action_new_product)
        val iconHelp = menu.findItem(R.id.ui_rooms__action_help)
        iconHelp.isVisible = false   // Never need to show this whilst on the Help page

        val icons = viewModel.observeIconVisibility
        // Observed with the view lifecycle, so updates stop once the view is destroyed. For
        // example, connected true, legacy true, marketing false shows refresh and add but hides
        // marketing and connectivity. When connected is false, only connectivity is shown.
        icons.observe(viewLifecycleOwner) { (connected, legacy, marketing) ->
            iconMarketing.isVisible = connected && marketing
            iconConnectivity.isVisible = !connected || !legacy
            iconRefresh.isVisible = connected
            iconAdd.isVisible = connected
        }

    }
}
