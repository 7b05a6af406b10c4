/*
 * Dialog click listener that resumes a suspended Boolean continuation with true, ignoring the
 * dialog and button arguments, so the waiting caller gets a confirmation.
 */
package com.ralbenor.browser.ui.contextmenu

import android.content.DialogInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ConfirmDeletePositiveCallback(
    private val continuation: Continuation<Boolean>
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) = continuation.resume(true)
}
