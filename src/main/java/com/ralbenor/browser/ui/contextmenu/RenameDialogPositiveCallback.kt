/*
 * Dialog button listener that resumes the suspended rename prompt with the text typed into the
 * field.
 */
package com.ralbenor.browser.ui.contextmenu

import android.content.DialogInterface
import android.widget.EditText
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class RenameDialogPositiveCallback(private val continuation: Continuation<String?>, private val editText: EditText) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Text is read at click time; an empty field yields an empty string, not null.
        continuation.resume(editText.text.toString())
    }
}
