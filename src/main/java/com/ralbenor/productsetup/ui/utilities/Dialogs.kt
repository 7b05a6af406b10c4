/*
 * Shows a modal error dialog for a streamer that did not respond, and hands the user's choice to
 * one of three caller-supplied callbacks. Nothing is returned, so callers react only through those
 * lambdas.
 */
package com.ralbenor.productsetup.ui.utilities

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.ralbenor.productsetup.R

/**
 * The positive, negative and neutral buttons map to retry, skip and quit. Closing the dialog
 * without pressing a button calls none of them, because no cancel listener is set.
 */
fun DialogRetrySkipOrQuit(context: Context, retry: () -> Unit, skip: () -> Unit, quit: () -> Unit) {
        AlertDialog.Builder(context)
                .setTitle(R.string.ui_str_nstream_error_unexpected)
                .setMessage(R.string.ui_str_nstream_connection_message_streamer_failed_to_respond)
                .setPositiveButton(R.string.ui_str_nstream_np800_setup_retry) { _, _ ->
                    retry()
                }
                .setNegativeButton(R.string.ui_str_nstream_setup_text_skip) { _, _ ->
                    skip()
                }
                .setNeutralButton(R.string.ui_str_nstream_np800_setup_quit) { _, _ ->
                    quit()
                }.show()
}
