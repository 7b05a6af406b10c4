/*
 * Reuses the privacy screen as a settings page by hiding its message and turning its private
 * button into a Done button.
 */
package com.ralbenor.nstream.ui.settings.alarms

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.rooms.FragPrivacy
import com.ralbenor.roviosui.RoviLinkLabel

class FragSettingsPrivacy : FragPrivacy() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RoviLinkLabel>(R.id.privacy_message).visibility = View.GONE

        view.findViewById<Button>(R.id.private_button).apply {
            setText(R.string.ui_str_nstream_general_done)
            // This replaces any click listener the parent set, so Done only pops the back stack.
            setOnClickListener {
                parentFragmentManager.popBackStack()
            }
        }
    }
}
