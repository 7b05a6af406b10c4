/*
 * Turns error reporting through the Sentry Android SDK on or off at runtime and attaches a
 * persistent anonymous user id to reported events.
 */
package com.ralbenor.nstream.provisioning

import android.content.Context

import com.ralbenor.nstream.AppPrefs
import com.ralbenor.util.SentryProvisioning

import io.sentry.Sentry
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.User

import java.security.SecureRandom

import timber.log.Timber

class SentryProvisioningImpl(private val context: Context) : SentryProvisioning {
    /**
     * Preferences key that stores the random user id, so the same id is reused across launches.
     */
    private val SENTRY_USER_TAG = "SENTRY_USER_ID"

    init {
        Timber.d("Sentry logging enabled: ${Sentry.isEnabled()}")
    }

    override fun enableSentryLogging(enable: Boolean) {
        if (enable) {
            // The beforeSend callback returns each event unchanged, so no event is filtered or
            // altered before it is sent.
            SentryAndroid.init(context) { options ->
                options.beforeSend = SentryOptions.BeforeSendCallback { event, _ -> event }
                options.release = "com.ralbenor.naim.std@7.4.1c+1154600"
                options.environment = "production"
            }
            // Called after init so that the user is attached to the SDK that was just started.
            setSentryUser()
            Timber.d("Sentry logging enabled: ${Sentry.isEnabled()}")
        } else {
            // Disabling closes the SDK but leaves the stored user id in place, so enabling again
            // reuses the same id.
            Sentry.close()
        }
    }

    private fun setSentryUser() {
        var userId = AppPrefs.getPreference(SENTRY_USER_TAG, "")
        // did we already create a persistent ID for this user yet?
        if (userId.isEmpty()) {
            // nope, create a random ID now
            val charPool: String = "BCDFGHJKLMNPQRSTVWXYZ0123456789"
            val rnd = SecureRandom()
            // Builds a 10-character id in which each character is picked independently from
            // charPool using SecureRandom.
            userId = (1..10)
                .map {charPool[rnd.nextInt(charPool.count())]}
                .joinToString("")
            // ... and save it to the app preferences
            AppPrefs.setPreference(SENTRY_USER_TAG, userId)
        }
        val sentryUser = User().apply {
            id = userId
        }
        Sentry.setUser(sentryUser)
    }
}
