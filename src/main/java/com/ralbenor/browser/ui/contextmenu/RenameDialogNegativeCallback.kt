/*
 * Dialog button listener that resumes the suspended rename prompt with null, meaning no name was
 * chosen.
 */
package com.ralbenor.browser.ui.contextmenu

import android.content.DialogInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class RenameDialogNegativeCallback(private val continuation: Continuation<String?>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // A continuation resumes only once; a second resume throws IllegalStateException.
        continuation.resume(null)
    }
}
