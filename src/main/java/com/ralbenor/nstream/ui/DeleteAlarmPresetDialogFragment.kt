package com.ralbenor.nstream.ui

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.ralbenor.nstream.R
import com.ralbenor.ui.AlertView

/**
 * Tells the user that a preset set as an alarm's source cannot be deleted; OK only closes it.
 */
class DeleteAlarmPresetDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertView.Builder(requireContext())
            .setTitle(R.string.ui_str_nstream_delete_alarm_preset_title)
            .setMessage(R.string.ui_str_nstream_delete_alarm_preset_message)
            .setPositiveButton(R.string.ui_str_nstream_general_ok, null)
            .create()
    }
}
