/*
 * Shows error dialogs on an Activity and turns playback failures into dialogs, queued user
 * messages or caller-supplied login actions. Every dialog here cannot be cancelled, so it closes
 * only through its OK button, which runs the given callback. The failure dispatcher chooses a
 * branch from the failure kind and, for login and OAuth cases, shows nothing itself and only calls
 * the matching lambda.
 */
package com.ralbenor.browser.ui

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.prirador.domain.PlaybackFailure
import com.ralbenor.UserMessageQueue
import com.ralbenor.browser.R
import com.ralbenor.browser.viewmodel.delegates.PlaybackError

/**
 * Because the dialog cannot be cancelled, onBack runs only when the user presses OK.
 */
fun Activity.showErrorAndGoBack(message: String?, onBack: () -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(R.string.ui_str_nstream_general_error_title)
        .setMessage(message ?: "Unknown Error")
        .setCancelable(false)
        .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ -> onBack() }
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show()
}

fun Activity.showError(message: String?) {
    // Delegates to the overload below with a listener that does nothing when OK is pressed.
    showError(message) { _, _ -> }
}

fun Activity.showError(message: String?, onComplete: DialogInterface.OnClickListener) {
    AlertDialog.Builder(this)
        .setTitle(R.string.ui_str_nstream_general_error_title)
        .setMessage(message ?: "Unknown Error")
        .setCancelable(false)
        .setPositiveButton(R.string.ui_str_nstream_general_ok, onComplete)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show()
}

fun showPlaybackFailureNotification(
    failure: PlaybackError,
    activity: Activity,
    loginQobuz: () -> Unit,
    logoutOfQobuz: () -> Unit,
    loginTidal: () -> Unit,
    promptForTidalOAuthUpdate: () -> Unit
) {
    when (failure.failure) {
        PlaybackFailure.MEDIA_UNAVAILABLE,
        PlaybackFailure.UNKNOWN_ERROR,
        PlaybackFailure.DEVICE_UNAVAILABLE,
        PlaybackFailure.PRODUCT_STATUS_INACCESSABLE -> {
            // Both null and "" fall back to the generic can't-play resource string, so an empty
            // message never shows a blank dialog.
            val errorMessage = failure.message
            if (errorMessage.isNullOrEmpty()) {
                activity.showError(activity.resources.getString(R.string.ui_str_unitilib_streaming_input_cant_play))
            } else {
                activity.showError(failure.message)
            }
        }
        PlaybackFailure.QOBUZ_LOGIN_REQUIRED -> {
            loginQobuz()
        }
        PlaybackFailure.QOBUZ_RELOGIN_REQUIRED -> {
            // Only null falls back to the resource string here; an empty message is shown as it
            // is.
            val errorString = failure.message ?: activity.resources.getString(R.string.ui_str_nstream_tidal_login_error_title)
            AlertDialog.Builder(activity)
                .setTitle(R.string.ui_str_nstream_general_error_title)
                .setMessage(errorString)
                .setCancelable(false)
                .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ -> logoutOfQobuz() }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
        }
        PlaybackFailure.TIDAL_LOGIN_REQUIRED -> {
            loginTidal()
        }
        PlaybackFailure.TIDAL_OAUTH_LOGIN_REQUIRED -> {
            promptForTidalOAuthUpdate()
        }
        PlaybackFailure.PRODUCT_LOGIN_FAILURE -> {
            // The failure message is appended straight after the resource text with no separator;
            // null appends nothing.
            activity.showError(activity.resources.getString(R.string.ui_str_nstream_tidal_login_error_message) + (failure.message ?: ""))
        }
        PlaybackFailure.PLAYQUEUE_FULL -> {
            // This failure goes to UserMessageQueue instead of a dialog, so no OK button is
            // needed.
            UserMessageQueue.sendUserMessage(activity.resources.getString(R.string.ui_str_nstream_playlists_message_play_queue_full_no_tracks_can_be_added))
        }
        PlaybackFailure.UNSUPPORTED_TRACK -> {
            val resources = activity.resources
            // The message text is built by the failure from the activity's resources and then
            // queued rather than shown in a dialog.
            UserMessageQueue.sendUserMessage(failure.message(resources))
        }
    }
}
