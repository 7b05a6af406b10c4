/*
 * Shows the privacy policy message with an inline link and an agree button, and reports agreement
 * to the hosting context through OnInteraction. The link markers in the string resource are
 * rewritten into the label's link markup. Any tap on a link opens the policy URL in a Custom Tab.
 */
package com.ralbenor.nstream.ui.rooms

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import com.ralbenor.nstream.NStreamApplication
import com.ralbenor.nstream.R
import com.ralbenor.roviosui.NHLinkLabel
import com.ralbenor.roviosui.RoviLinkLabel
import com.ralbenor.roviosui.RoviLinkText

open class FragPrivacy : Fragment(), NHLinkLabel.Delegate {

    interface OnInteraction {
        fun privacyPolicyAgreed()
    }

    /**
     * Set only in onAttach, and stays null when the context does not implement OnInteraction.
     */
    var listener: OnInteraction? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is OnInteraction) context else null
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ui_privacy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageLabel: RoviLinkLabel = view.findViewById(R.id.privacy_message)
        var message = getString(R.string.ui_str_nstream_privacy_policy)
        // Turns the <1>…</1> markers in the resource into a link tag named Privacy. For example,
        // "Read <1>policy</1>" becomes "Read [roviLink="Privacy"]policy[/roviLink]".
        message = "<1>".toRegex().replace(message,"[roviLink=\"Privacy\"]")
        message = "</1>".toRegex().replace(message, "[/roviLink]")

        messageLabel.setLinkText(RoviLinkText(message))
        messageLabel.setTextAppearance(activity, NStreamApplication.getAppContext().styledResource(R.attr.textAppearanceSubtitle1))
        messageLabel.setDelegate(this@FragPrivacy)

        view.findViewById<TextView>(R.id.privacy_message_full_text).setText(R.string.ui_str_nstream_privacy_policy)

        val agreeButton = view.findViewById<Button>(R.id.private_button)
        // The click handler is attached only if a listener existed when the view was created;
        // otherwise the button does nothing.
        listener?.let { listener ->
            agreeButton.setOnClickListener {
                listener.privacyPolicyAgreed()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val appCompatActivity = activity as? AppCompatActivity
        appCompatActivity?.supportActionBar?.apply {
            // This runs on every resume, so the title is cleared again after returning from
            // another screen.
            title = ""  //remove default title
            setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE)
        }
    }

    /**
     * The link argument is not inspected, so every link in the label opens the same policy URL.
     */
    override fun linkLabelClickedLink(linkLabel: NHLinkLabel?, link: Any?) {
        val customTabsIntent = CustomTabsIntent.Builder()
            .build()
        customTabsIntent.launchUrl(requireActivity(), Uri.parse(getString(R.string.ui_str_nstream_privacy_policy_link_url)))
    }
}
