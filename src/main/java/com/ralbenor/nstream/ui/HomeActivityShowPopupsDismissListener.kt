/*
 * When a dialog is dismissed, clears the activity's showing-alert flag and then calls showPopups
 * on it.
 */
package com.ralbenor.nstream.ui

class HomeActivityShowPopupsDismissListener(private val activity: HomeActivity) : android.content.DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: android.content.DialogInterface) {
        activity._isShowingAlert.set(false)
        activity.showPopups()
    }
}
