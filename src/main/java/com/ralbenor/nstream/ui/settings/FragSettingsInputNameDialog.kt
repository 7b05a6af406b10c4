/*
 * Shows a validated text-entry dialog built from the given title, name and hint, and hands the
 * confirmed text to subclasses through setAlias. Subclasses choose what the text sets.
 */
package com.ralbenor.nstream.ui.settings

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.ralbenor.nstream.R
import com.ralbenor.ui.AlertView

abstract class FragSettingsInputNameDialog(@StringRes private val title: Int,
                                           private val name: String,
                                           private val hint: String): DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertView.showValidatedDialog(
            requireContext(),
            title,
            R.string.ui_str_nstream_general_ok, R.string.ui_str_nstream_general_cancel, name, hint,
            { _ ->
                // any name is accepted
                true
            },
            { editText ->
                setAlias(editText.text.toString())
                true
            },
            true
        )
        return dialog
    }

    /**
     * Receives whatever was typed, including empty text, because the validator above accepts every
     * input.
     */
    protected abstract fun setAlias(alias: String)
}
