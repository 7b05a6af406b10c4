/*
 * Reuses the FragPrivacy screen inside settings: it hides the privacy message and turns the button
 * into a done button that returns by popping the back stack.
 */
package com.ralbenor.nstream.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.rooms.FragPrivacy
import com.ralbenor.roviosui.RoviLinkLabel

class FragSettingsPrivacy: FragPrivacy() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        (view.findViewById(R.id.privacy_message) as RoviLinkLabel).visibility = View.GONE

        val button: Button = view.findViewById(R.id.private_button)
        button.setText(R.string.ui_str_nstream_general_done)
        button.setOnClickListener { parentFragmentManager.popBackStack() }
    }
}
