/*
 * Lets the user pick a name for a device being set up over Wi-Fi, then passes that name and the
 * Wi-Fi target on to the credentials screen. onCreateView inflates the layout with data binding,
 * and onViewCreated gets the same binding back from the root view to fill a list of suggested
 * names. The list adapter gets two callbacks: one accepts a tapped name directly, and the other
 * opens a text-entry dialog. Dialogs go through a lazily built DialogDelegate whose callback shows
 * or hides busySpinner, so that field must be set in onViewCreated before any dialog appears. The
 * top bar's navigation button hands control to the nav graph view model's quit handler.
 */
package com.ralbenor.wifisetup.ui.legacyrename

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.extensions.hideKeyboard
import com.common.ralbenor.extensions.showKeyboard
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.databinding.FragmentNameSelectionBinding
import com.ralbenor.productsetup.ui.rename.NameSelectionAdapter
import com.ralbenor.shareduicompose.presentation.components.ProgressIndicator
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.ui.utilities.DialogDelegate
import com.ralbenor.wifisetup.viewmodel.WifiSetupNavGraphViewModel
import org.koin.android.ext.android.inject

class LegacyNameSelectionFragment : Fragment() {

    private lateinit var busySpinner: ComposeView
    private val args: LegacyNameSelectionFragmentArgs by navArgs()
    private val navGraphViewModel: WifiSetupNavGraphViewModel by navGraphViewModels(R.id.wifisetup_nav_graph)
    private val analyticsUseCases: AnalyticsUseCases by inject()

    /**
     * Lazy so that requireContext() runs only once the fragment is attached. Its callback writes
     * to the lateinit busySpinner, which onViewCreated assigns.
     */
    private val dialogDelegate by lazy {
        DialogDelegate(requireContext()) { value ->
            busySpinner.isVisible = value
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analyticsUseCases.userArrivedAtFragment("NameSelectionFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentNameSelectionBinding.inflate(inflater, container, false).apply {
            // Uses the view's lifecycle rather than the fragment's, so bound observers stop when
            // the view is destroyed even if the fragment lives on.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // For example, an SSID of "Lounge-Setup" gives "Lounge". An SSID without that suffix is
        // used unchanged.
        val defaultName = args.wifiTarget.ssid.value.removeSuffix("-Setup")

        // getBinding returns the binding that inflate attached to this root. If it is null, the
        // whole setup below is skipped.
        DataBindingUtil.getBinding<FragmentNameSelectionBinding>(view)?.apply {
            // Set the screen-specific elements
            textviewTitle.visibility = View.VISIBLE

            // Copied out of the binding so the dialog delegate's callback can reach the spinner
            // later.
            this@LegacyNameSelectionFragment.busySpinner = this.busySpinner
            busySpinner.isGone = true
            busySpinner.setContent {
                NaimTheme {
                    ProgressIndicator()
                }
            }

            // The second callback ignores which row was tapped and always prefills the dialog with
            // the SSID-derived default.
            val nameSelectionAdapter = NameSelectionAdapter({ name -> rename(name) }, { renameDialog(defaultName) })
            recyclerviewNames.adapter = nameSelectionAdapter

            // Set the content for the recycler view
            val names = listOf(
                    // The default suggestion
                    defaultName,
                    // Some other common suggestions
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_lounge),
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_kitchen),
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_bedroom),
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_office),
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_living_room),
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_music_room),
                    // Finally the option to type name in a dialog
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_custom_name)
            )
            // Passes the position of the custom-name row, which is the last of the eight entries
            // (index 7).
            nameSelectionAdapter.setContent(names, names.size - 1)

            topbar.onNavigationPressed {
                navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The first access here builds the delegate if no dialog has been shown yet.
        dialogDelegate.close()
    }

    /**
     * Display an alert dialog for the user to enter a custom name
     */
    private fun renameDialog(defaultValue: String) {
        // Create a simple text entry view to enter the room name
        val textEntry = EditText(requireContext()).apply {
            // Prefilled so that pressing OK without typing keeps the default name.
            setText(defaultValue)
            requestFocus()
        }

        // Shown before the dialog opens. The callback given to the delegate below hides it again.
        showKeyboard(requireView())

        with(
                AlertDialog.Builder(requireContext())
                        .setTitle(R.string.ui_str_nstream_np800_setup_name_product)
                        .setView(textEntry)
                        .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ -> rename(textEntry.text.toString()) }
                        .setNegativeButton(R.string.ui_str_nstream_general_cancel) { _, _ -> })
        {
            // Hides the keyboard only if the fragment still has a view, because view?.apply does
            // nothing once the view is gone.
            dialogDelegate.showAlertDialog(this, true) { view?.apply { hideKeyboard(this) } }
        }
    }

    /**
     * Accept a chosen product name and proceed with the setup process.
     *
     * @param newName the name chosen by the user to be associated with the device
     */
    private fun rename(newName: String) =
            findNavController().navigate(LegacyNameSelectionFragmentDirections.actionNameSelectionFragmentToWifiCredentialsFragment(newName, args.wifiTarget))
}
