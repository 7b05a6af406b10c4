/*
 * Handles TIDAL sign-in in up to three stages: reuse an existing session, then log in with stored
 * credentials, then ask the user. The stored credentials are OAuth or username/password depending
 * on the flag. The user is asked either through the custom-tabs OAuth flow or through a
 * username/password dialog. Every login attempt reports back through a handler built by
 * onTidalLoginComplete, which may show an error or a subscription warning. That handler then calls
 * onComplete with whether a usable login resulted. A free subscription always triggers the
 * subscription-required warning.
 */
package com.ralbenor.nstream.ui

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.ErrorType
import com.ralbenor.nstream.NStreamApplication
import com.ralbenor.nstream.R
import com.ralbenor.tidal.TidalAPI
import com.ralbenor.tidallogin.login.TidalLoginCustomTabsActivity
import com.ralbenor.util.MapUtils

class TidalLoginDialog {
    companion object {
        /**
         * Interactive login starts only when the saved-credential attempt reports false. The
         * dialog's result is discarded by its empty callback.
         */
        fun userPromptForTidalAccount(
            activity: Activity,
            productId: ProductId,
            oAuthSupported: Boolean
        ) {
            tryLoginWithSavedCredentials(activity, oAuthSupported) { loggedIn ->
                if (!loggedIn) {
                    if (oAuthSupported) {
                        TidalLoginCustomTabsActivity.start(activity, productId)
                    } else {
                        showLoginDialog(activity) { }
                    }
                }
            }
        }

        /**
         * Reports true at once when a session already exists, even for a free subscription after
         * the warning is shown. onTidalLoginComplete, by contrast, reports false for free
         * accounts.
         */
        fun tryLoginWithSavedCredentials(
            activity: Activity,
            tidalOAuthSupported: Boolean,
            onComplete: (Boolean) -> Unit
        ) {
            val api = TidalAPI.instance()
            if (api.isLoggedIn(tidalOAuthSupported)) {
                if (api.hasFreeSubscriptionType(tidalOAuthSupported)) {
                    userPromptForTidalSubscriptionRequired(activity)
                }
                onComplete(true)
            } else if (tidalOAuthSupported && TidalAPI.hasOAuthLoginCredentials() ||
                !tidalOAuthSupported && TidalAPI.hasUsernamePassword()
            ) {
                // Failures with saved credentials show no error message because showErrorMessage
                // is false, so the caller only receives false.
                api.login(
                    tidalOAuthSupported,
                    onTidalLoginComplete(activity, tidalOAuthSupported, false) { onComplete(it) })
            } else
                onComplete(false)
        }

        /**
         * The cancel button closes the dialog and reports false. The login button closes the
         * dialog without waiting for the login, so the result arrives later through
         * onTidalLoginComplete, which shows any error. Closing the dialog any other way invokes no
         * callback.
         */
        fun showLoginDialog(activity: Activity, onComplete: (Boolean) -> Unit) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.ui_str_nstream_tidal_login_heading)
            builder.setNegativeButton(
                R.string.ui_str_nstream_general_cancel,
                DialogInterface.OnClickListener { di: DialogInterface, i: Int ->
                    di.cancel()
                    onComplete(false)
                })
            val view: View = activity.layoutInflater
                .inflate(R.layout.dialog_thirdparty_signin, null)
            val usernameText: EditText = view.findViewById(R.id.edittext_dialog_signup_username)
            val passwordText: EditText = view.findViewById(R.id.edittext_dialog_signup_password)
            builder.setView(view)
            val dialog: AlertDialog = builder.create()
            // The dialog is created before this listener is attached so that the listener can
            // cancel it.
            view.findViewById<Button>(R.id.button_dialog_signup_login).setOnClickListener { l: View ->
                TidalAPI.instance().login(
                    usernameText.getText().toString(),
                    passwordText.getText().toString(),
                    onTidalLoginComplete(activity, false, true) { onComplete(it) })
                dialog.cancel()
            }
            dialog.show()
        }

        /**
         * An error reports false, and the message is shown only when showErrorMessage is set. On
         * success the result is loggedIn and not a free subscription. For example, loggedIn true
         * on a free account shows the warning and reports false.
         */
        private fun onTidalLoginComplete(
            activity: Activity,
            tidalOAuthSupported: Boolean,
            showErrorMessage: Boolean,
            onComplete: (Boolean) -> Unit
        ) : TidalAPI.CompletionHandler {
            return TidalAPI.CompletionHandler { loggedIn: Boolean, e: Throwable? ->
                if (e != null) {
                    if (showErrorMessage) {
                        ErrorMessageHandler(activity)
                            .showError(
                                ErrorType.ERROR,
                                MapUtils.map(
                                    R.id.title,
                                    R.string.ui_str_nstream_tidal_login_error_title,
                                    R.id.label1,
                                    NStreamApplication.getResourceContext()
                                        .getString(R.string.ui_str_nstream_tidal_login_error_message) + e.localizedMessage
                                )
                            )
                    }
                    onComplete(false)
                } else {
                    if (TidalAPI.instance().hasFreeSubscriptionType(tidalOAuthSupported)) {
                        userPromptForTidalSubscriptionRequired(activity)
                    }
                    onComplete(loggedIn && !TidalAPI.instance().hasFreeSubscriptionType(tidalOAuthSupported))
                }
            }
        }

        /**
         * Shows the subscription-required warning through ErrorMessageHandler, titled with the
         * TIDAL heading.
         */
        private fun userPromptForTidalSubscriptionRequired(activity: Activity) {
            ErrorMessageHandler(activity)
                .showError(
                    ErrorType.ERROR,
                    MapUtils.map(
                        R.id.title,
                        activity.getString(R.string.ui_str_nstream_heading_tidal),
                        R.id.label1,
                        activity.getString(R.string.ui_str_nstream_tidal_login_subscription_error_message)
                    )
                )
        }
    }
}
