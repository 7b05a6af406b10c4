/*
 * Dialog click listener that resumes a suspended Boolean continuation with false, ignoring which
 * dialog or button fired, so the waiting caller gets a decline.
 */
package com.ralbenor.browser.ui.contextmenu

import android.content.DialogInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ConfirmDeleteNegativeCallback(
    private val continuation: Continuation<Boolean>
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) = continuation.resume(false)
}
