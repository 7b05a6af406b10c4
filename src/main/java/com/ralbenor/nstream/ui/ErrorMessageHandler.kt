package com.ralbenor.nstream.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.ralbenor.ErrorType
import com.ralbenor.NotificationCentre
import com.ralbenor.nstream.R

/**
 * Shows the errors posted to NotificationCentre (the type is an ErrorType) as alerts while its
 * activity is resumed. The user info is the message, or a map of R.id.title and R.id.label1 to a
 * string or a string resource. An activity that is an OnShowDialogListener is told of each alert.
 */
class ErrorMessageHandler(private val activity: Activity) : NotificationCentre.NotificationReceiver {
    interface OnShowDialogListener {
        fun onShowDialog(handler: ErrorMessageHandler, dialog: AlertDialog)
    }

    fun onResume() = ErrorType.entries.forEach { NotificationCentre.instance().registerReceiver(this, it) }

    fun onPause() = ErrorType.entries.forEach { NotificationCentre.instance().removeReceiver(this, it) }

    override fun onReceive(notification: NotificationCentre.Notification) {
        val info = notification.userInfo
        showError(notification.type as ErrorType, info as? Map<*, *> ?: mapOf(R.id.label1 to info))
    }

    fun showError(type: ErrorType, info: Map<*, *>) {
        if (activity.isFinishing) return
        fun text(key: Int) = when (val value = info[key]) { null -> null; is Int -> activity.getString(value); else -> value.toString() }
        val dialog = AlertDialog.Builder(activity)
            .setTitle(text(R.id.title))
            .setMessage(text(R.id.label1))
            .setPositiveButton(android.R.string.ok, null)
            .show()
        (activity as? OnShowDialogListener)?.onShowDialog(this, dialog)
    }
}
