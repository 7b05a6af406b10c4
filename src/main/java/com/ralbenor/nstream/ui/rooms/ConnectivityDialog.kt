/*
 * Shows the connectivity dialog, built from the dialog_connectivity layout and styled with the
 * MDDialogFragment theme, and closes it when OK is tapped. The class is open, so subclasses can
 * reuse this setup.
 */
package com.ralbenor.nstream.ui.rooms

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.ralbenor.nstream.R
import com.ralbenor.nstream.databinding.DialogConnectivityBinding

open class ConnectivityDialog: DialogFragment(R.layout.dialog_connectivity) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds to the view the fragment already inflated from its constructor layout, so nothing
        // is inflated twice.
        DialogConnectivityBinding.bind(view).apply {
            okButton.setOnClickListener { dismiss() }
        }
    }

    override fun getTheme(): Int {
        return R.style.MDDialogFragment
    }
}
