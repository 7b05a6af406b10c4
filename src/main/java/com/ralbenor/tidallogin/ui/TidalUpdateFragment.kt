/*
 * Builds an alert dialog that offers a firmware update in one of two forms, chosen by
 * manualUpdateRequired. Button actions reach the hosting activity through TidalUpdateListener; if
 * the activity doesn't implement it, each button only dismisses the dialog.
 */
package com.ralbenor.tidallogin.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralbenor.tidallogin.R
import com.ralbenor.tidallogin.databinding.TidalUpdateDialogBinding

/**
 * Every constructor parameter has a default, so Kotlin also emits the no-argument constructor the
 * fragment manager uses to make the dialog again.
 */
class TidalUpdateFragment(manualUpdateRequired : Boolean = false) :  DialogFragment() {
    // Kept in the arguments, which the fragment manager gives back to the dialog it makes again
    // (after a rotation or a restore) with no argument.
    init {
        arguments = Bundle().apply { putBoolean("manualUpdateRequired", manualUpdateRequired) }
    }
    private val manualUpdateRequired get() = requireArguments().getBoolean("manualUpdateRequired")

    interface TidalUpdateListener {
        fun tidalUpdateFirmware()
        fun tidalShowUpdateReminder(show: Boolean)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = TidalUpdateDialogBinding.inflate(requireActivity().layoutInflater)
        // Later appears in both forms, and its null listener only dismisses the dialog.
        val builder = AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .setNegativeButton(R.string.ui_str_tidal_firmware_later_button, null)

        // Default form: the link is hidden and the positive button starts the update. Manual form:
        // the link stays visible, there is no update button, and a neutral button turns the
        // reminder off.
        if (!manualUpdateRequired) {
            binding.link.visibility = View.GONE
            builder.setPositiveButton(R.string.ui_str_tidal_firmware_upgrade_button,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        (requireActivity() as? TidalUpdateListener)?.tidalUpdateFirmware()
                    }
                })
        } else {
            builder.apply {
                setNeutralButton(R.string.ui_str_tidal_firmware_dont_show_again_button, object: DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        (requireActivity() as? TidalUpdateListener)?.tidalShowUpdateReminder(false)
                    }
                })
            }
        }
        return builder.create()
    }
}
