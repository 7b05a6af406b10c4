/*
 * Dialog click listener that resumes a String continuation with the EditText's content read at
 * click time, so the suspended caller gets exactly what was typed, possibly an empty string.
 */
package com.ralbenor.browser.ui.contextmenu

import android.content.DialogInterface
import android.widget.EditText
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class NewPlaylistNamePositiveCallback(
    private val continuation: Continuation<String>,
    private val editText: EditText
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) = continuation.resume(editText.text.toString())
}
