/*
 * Dialog click listener that resumes a nullable String continuation with null, so the suspended
 * caller receives no name instead of typed text.
 */
package com.ralbenor.browser.ui.contextmenu

import android.content.DialogInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class NewPlaylistNameNegativeCallback(
    private val continuation: Continuation<String?>
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) = continuation.resume(null)
}
