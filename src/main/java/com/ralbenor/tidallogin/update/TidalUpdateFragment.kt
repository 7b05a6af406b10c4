package com.ralbenor.tidallogin.update

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralbenor.tidallogin.R
import com.ralbenor.tidallogin.databinding.TidalUpdateDialogBinding

/**
 * When manualUpdateRequired is false the link is hidden and an upgrade button shown. When it is
 * true the link stays and a "don't show again" button is offered instead. Both buttons reach the
 * activity through TidalUpdateListener. If the activity does not implement it, a tap only closes
 * the dialog. The choice is kept in the arguments, which the fragment manager gives back to the
 * dialog it makes again (after a rotation or a restore) with no argument.
 */
class TidalUpdateFragment(manualUpdateRequired: Boolean = false) : DialogFragment() {
    init {
        arguments = Bundle().apply { putBoolean("manualUpdateRequired", manualUpdateRequired) }
    }
    private val manualUpdateRequired get() = requireArguments().getBoolean("manualUpdateRequired")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = TidalUpdateDialogBinding.inflate(requireActivity().layoutInflater)
        val builder = AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .setNegativeButton(R.string.ui_str_tidal_firmware_later_button, null)

        if (!manualUpdateRequired) {
            binding.link.visibility = View.GONE
            builder.setPositiveButton(R.string.ui_str_tidal_firmware_upgrade_button) { _, _ ->
                (requireActivity() as? TidalUpdateListener)?.tidalUpdateFirmware()
            }
        } else {
            builder.setNeutralButton(R.string.ui_str_tidal_firmware_dont_show_again_button) { _, _ ->
                (requireActivity() as? TidalUpdateListener)?.tidalShowUpdateReminder(false)
            }
        }

        return builder.create()
    }

    interface TidalUpdateListener {
        fun tidalUpdateFirmware()
        fun tidalShowUpdateReminder(show: Boolean)
    }
}
