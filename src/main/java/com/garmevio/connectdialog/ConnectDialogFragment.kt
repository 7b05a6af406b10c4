/*
 * Shows a non-cancelable headphone disconnection alert whose message depends on whether Bluetooth
 * was on when the view model was created. It closes itself once discovery reports CONNECTED with
 * Bluetooth on; otherwise the OK button asks the activity-scoped view model to pop back.
 */
package com.garmevio.connectdialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import com.garmevio.ui.R
import com.garmevio.viewmodel.FocalActivityViewModel
import com.prirador.domain.entities.focal.DiscoveryConnectionStatus

class ConnectDialogFragment : DialogFragment() {

    private val activityViewModel by activityViewModels<FocalActivityViewModel>()
    private val viewModel by viewModels<ConnectViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Observing with this fragment as owner stops delivery once the fragment is destroyed.
        viewModel.connectionStatus.asLiveData().observe(this) {
            if (it == DiscoveryConnectionStatus.CONNECTED && viewModel.bluetoothEnabled) {
                dismiss()
            }
        }

        val messageRes = if (viewModel.bluetoothEnabled)
            R.string.ui_focalui_headphone_disconnection_message else
            R.string.ui_focalui_check_bluetooth

        // Blocks back presses and outside taps, so only a reconnection or the OK button closes the
        // dialog.
        isCancelable = false

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.ui_focalui_headphone_disconnection_title)
            .setMessage(messageRes)
            .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ ->
                activityViewModel.popBackOnDisconnect()
            }.create()
    }
}
