/*
 * Lets the user choose a name for the Wi-Fi target from the navigation arguments, then moves to
 * the credentials screen with that name and the same target. onViewCreated resets the progress
 * state of the shared activity view model. It builds a list from the SSID without its "-Setup"
 * suffix, followed by room-name strings, and gives that list to NameSelectionAdapter. A tap on a
 * preset calls rename directly. A tap on the last entry opens renameDialog, whose OK button also
 * calls rename. dialogDelegate holds the dialog and closes it in onPause.
 */
package com.ralbenor.wifisetup.ui.legacyrename

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.common.ralbenor.extensions.hideKeyboard
import com.common.ralbenor.extensions.showKeyboard
import com.common.ralbenor.logging.fragmentCreateBreadcrumb
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.databinding.FragmentNameSelectionBinding
import com.ralbenor.wifisetup.ui.utilities.DialogDelegate
import com.ralbenor.wifisetup.viewmodel.WifiSetupActivityViewModel

class NameSelectionFragment : Fragment() {

    private val activityViewModel by activityViewModels<WifiSetupActivityViewModel>()
    private val args by navArgs<NameSelectionFragmentArgs>()

    /**
     * Lazy, so requireContext runs only on first use, after the fragment is attached.
     */
    private val dialogDelegate: DialogDelegate by lazy { DialogDelegate(requireContext(), activityViewModel::showBusy) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentCreateBreadcrumb("NameSelectionFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return FragmentNameSelectionBinding.inflate(inflater, container, false).apply {
            // Binding to the view lifecycle lets LiveData-bound layout expressions update only
            // while the view exists.
            lifecycleOwner = viewLifecycleOwner
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityViewModel.showProgress(false)
        activityViewModel.showBusy(false)
        activityViewModel.setOverallProgress(0.2f)
        // For example, an SSID of "Hall-Setup" gives "Hall", and an SSID without the suffix stays
        // unchanged.
        val defaultValue = args.wifiTarget.ssid.value.removeSuffix("-Setup")

        // getBinding returns null if the view was not inflated through data binding, and then no
        // adapter is set.
        DataBindingUtil.getBinding<FragmentNameSelectionBinding>(view)?.let { dataBinding ->
            dataBinding.recyclerviewNames.adapter = NameSelectionAdapter(::rename, { renameDialog(defaultValue) }).apply {
                val names = listOf(
                    defaultValue,
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_lounge),
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_kitchen),
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_bedroom),
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_office),
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_living_room),
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_music_room),
                    getString(R.string.ui_str_nstream_wifi_setup_room_name_custom_name)
                )
                // The last entry opens the custom name dialog
                setContent(names, names.size - 1)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        dialogDelegate.close()
    }

    private fun renameDialog(defaultValue: String) {

        val editText = EditText(requireContext())
        // The field starts with the same default as the first list entry, so pressing OK without
        // editing picks that name.
        editText.setText(defaultValue)
        editText.requestFocus()
        requireView().showKeyboard()

        dialogDelegate.showAlertDialog(
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.ui_str_nstream_np800_setup_name_product)
                .setView(editText)
                .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ ->
                    rename(editText.text.toString())
                }
                .setNegativeButton(R.string.ui_str_nstream_general_cancel) { _, _ -> }, true
        ) {
            // Runs when the dialog is done and hides the keyboard that was shown before the dialog
            // opened.
            requireView().hideKeyboard()
        }
    }

    /**
     * The typed text is passed as is, even if empty, with the unchanged wifiTarget.
     */
    private fun rename(newName: String) {
        findNavController().navigate(
            NameSelectionFragmentDirections.actionNameSelectionFragmentToWifiCredentialsFragment(
                newName,
                args.wifiTarget
            )
        )
    }
}
