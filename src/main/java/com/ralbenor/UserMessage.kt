/*
 * Shows message text as a long Snackbar on an optional TextView, and does nothing while the view
 * is unset or the text is null.
 */
package com.ralbenor

import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

class UserMessage : UserMessageQueue.Delegate {
    var userMessageView: TextView? = null
    fun hideMessage() {}
    override fun showMessageText(message: String?) {
        userMessageView?.let {
            val messageView = message
            if (messageView != null) {
                val snackbar = Snackbar.make(it, messageView, Snackbar.LENGTH_LONG)
                // Anchoring to the same view places the Snackbar above it rather than at the
                // bottom of its parent.
                snackbar.anchorView = it
                snackbar.show()
            }
        }
    }

}
