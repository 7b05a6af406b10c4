/*
 * Shows at most one tracked AlertDialog at a time. Each fixed dialog builds its texts and buttons
 * and hands them to showAlertDialog. That method closes any current dialog, optionally asks the
 * showBusy callback to hide progress, then shows and records the new dialog. The record is cleared
 * by close or by that dialog's own dismissal, and isShowing reads it.
 */
package com.ralbenor.wifisetup.ui.utilities

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.ralbenor.wifisetup.R

/**
 * Handles displaying an [AlertDialog]. Abstracts a consistent way to show specific dialogs, but
 * leaves the subsequent interactions and states resulting from them to the caller.
 * @param showBusy Pass a delegate method to actively handle showing / hiding active progress
 * indicators. Only pass this if you expect these dialogs to be shown when there should be "busy"
 * indication.
 */
class DialogDelegate(
    private val context: Context,
    private val showBusy: ((Boolean) -> Unit)? = null,
) {

    /**
     * The dialog last shown by showAlertDialog, or null once it has been closed or dismissed.
     */
    private var alertDialog: AlertDialog? = null

    fun showAlertDialog(
        builder: AlertDialog.Builder,
        hideProgressIndicators: Boolean,
        onDismiss: (() -> Unit)? = null,
    ) {
        // Dismissing the previous dialog here also runs its onDismiss callback, before the new
        // dialog appears.
        close()
        if (hideProgressIndicators) {
            showBusy?.invoke(false)
        }
        alertDialog = builder
            .setOnDismissListener {
                // The identity check keeps a late dismissal of an older dialog from clearing the
                // reference to the newer one.
                if (alertDialog === it) {
                    alertDialog = null
                }
                onDismiss?.invoke()
            }
            .show()
            .apply {
                // This is set after show(). Only touches outside the dialog are blocked; its
                // cancelable setting stays as the builder left it.
                setCanceledOnTouchOutside(false)
            }
    }

    fun onProductBeaconDisappeared(hideProgressIndicators: Boolean) {
        // The positive button has an empty handler, so pressing it only dismisses the dialog.
        showAlertDialog(AlertDialog.Builder(context)
            .setTitle(R.string.ui_str_nstream_wifi_setup_no_products_detected_title)
            .setMessage(R.string.ui_str_nstream_wifi_setup_no_products_detected_message)
            .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ -> },
            hideProgressIndicators,
        )
    }

    fun onFailedToReconnect(hideProgressIndicators: Boolean) {
        showAlertDialog(AlertDialog.Builder(context)
            .setTitle(R.string.ui_str_nstream_wifi_setup_failed_to_reconnect_title)
            .setMessage(R.string.ui_str_nstream_wifi_setup_connection_timed_out_message)
            .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ -> },
            hideProgressIndicators,
        )
    }

    fun onConnectingTimedOut(hideProgressIndicators: Boolean) {
        showAlertDialog(AlertDialog.Builder(context)
            .setTitle(R.string.ui_str_nstream_wifi_setup_connection_timed_out_title)
            .setMessage(R.string.ui_str_nstream_wifi_setup_connection_timed_out_message)
            .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ -> },
            hideProgressIndicators,
        )
    }

    /**
     * Always hides progress indicators, unlike the retry variant below.
     */
    fun onUnexpectedError(message: String) {
        showAlertDialog(AlertDialog.Builder(context)
            .setTitle(R.string.ui_str_nstream_error_unexpected)
            .setMessage(message)
            .setPositiveButton(R.string.ui_str_nstream_general_close) { _, _ -> },
            hideProgressIndicators = true,
        )
    }

    /**
     * Progress indicators are left as they are. Retry and quit run only from their buttons, while
     * Close only dismisses.
     */
    fun onUnexpectedErrorWithRetry(message: String, retry: () -> Unit, quit: () -> Unit) {
        showAlertDialog(
             AlertDialog.Builder(context)
                 .setTitle(R.string.ui_str_nstream_error_unexpected)
                 .setMessage(message)
                 .setPositiveButton(R.string.ui_str_nstream_np800_setup_retry) { _, _ ->
                     retry()
                 }
                 .setNegativeButton(R.string.ui_str_nstream_general_close) { _, _ -> }
                 .setNeutralButton(R.string.ui_str_nstream_np800_setup_quit) { _, _ ->
                     quit()
                 },
            hideProgressIndicators = false
        )
    }

    val isShowing: Boolean
        get() = alertDialog != null

    /**
     * Does nothing when no dialog is tracked; otherwise the dismissal also triggers that dialog's
     * onDismiss callback.
     */
    fun close() {
        alertDialog?.dismiss()
        alertDialog = null
    }
}
