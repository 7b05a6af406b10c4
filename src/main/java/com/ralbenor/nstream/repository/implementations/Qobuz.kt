/*
 * Keeps a Qobuz login in AppPrefs and answers login and subscription queries through the Qobuz
 * SDK. A successful login stores the token, username, password and user id under fixed keys. Being
 * logged in means only that a non-empty token is stored. observeCredentials follows that state for
 * collectors, while the getters read prefs again on each access. isSubscriber uses the stored
 * token, so login must succeed first.
 */
package com.ralbenor.nstream.repository.implementations

import android.annotation.SuppressLint
import com.prirador.domain.entities.QobuzLogin
import com.ralbenor.nstream.AppPrefs
import com.ralbenor.qobuzsdk.QobuzError
import com.ralbenor.qobuzsdk.QobuzSdk
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import com.ralbenor.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

import timber.log.Timber

class Qobuz (private val qobuzSdk: QobuzSdk) : QobuzLogin {

    /**
     * The token is stored under this key, and its presence is what hasCredentials and
     * observeCredentials test.
     */
    private val loginKey = "com.ralbenor.nstream.repository.QobuzLogin"
    private val loginUsername = "com.ralbenor.nstream.repository.QobuzUsername"
    private val loginPassword = "com.ralbenor.nstream.repository.QobuzPassword"
    private val loginId = "com.ralbenor.nstream.repository.QobuzId"

    /**
     * Seeded once from the stored token at construction; in this class only login and logout
     * change it later.
     */
    override val observeCredentials = MutableStateFlow(AppPrefs.getPreference(loginKey, "").isNotEmpty())

    override val hasCredentials: Boolean
        get() = AppPrefs.getPreference(loginKey, "").isNotEmpty()

    override val username: String
        get() = AppPrefs.getPreference(loginUsername, "")

    override val password: String
        get() = AppPrefs.getPreference(loginPassword, "")

    override val token: String
        get() = AppPrefs.getPreference(loginKey, "")

    @get:SuppressLint("TimberArgCount")
    override val id: Long
        get() = try {
            // Returns -1 when no id has been stored yet.
            AppPrefs.getPreference(loginId,  -1L)
        } catch (ex: ClassCastException) {
            Timber.w("Qobuz Id stored incorrectly")
            // Older installs stored the id as an int; migrate it to a long
            try {
                val intId = AppPrefs.getPreference(loginId, 0)
                AppPrefs.setPreference(loginId, intId.toLong())
                intId.toLong()
            } catch (ex: Exception) {
                // Reached when the value can be read as neither a long nor an int; logging out
                // clears the token, so hasCredentials becomes false and 0 is returned.
                Timber.e("Qobuz Id incorrectly stored.")
                Timber.e("Do not have a valid Qobuz Id...logging out.")
                logout()
                0L
            }
        }

    override suspend fun login(username: String, password: String): Acknowledgement<QobuzLogin.Failure> {
        val loginResult = qobuzSdk.loginAsync(username, password)

        if (!loginResult.isSuccessful) {
            // A failed result is assumed to carry a failure; both EXCEPTION and UNKNOWN_ERROR
            // collapse into one UNKNOWN_ERROR for callers.
            return when (loginResult.failure!!.code) {
                QobuzError.EXCEPTION, QobuzError.UNKNOWN_ERROR -> Acknowledgement.Failure(QobuzLogin.Failure.UNKNOWN_ERROR, loginResult.failure?.message)
                QobuzError.INVALID_CREDENTIALS -> Acknowledgement.Failure(QobuzLogin.Failure.INVALID_CREDENTIALS, loginResult.failure?.message)
            }
        }

        // The flow is set to true only after all four prefs are written, so a collector reacting
        // to it can already read the token, name and id.
        withContext(Dispatchers.Main) {
            AppPrefs.setPreference(loginKey, loginResult.success!!.token)
            AppPrefs.setPreference(loginUsername, username)
            AppPrefs.setPreference(loginPassword, password)
            AppPrefs.setPreference(loginId, loginResult.success!!.user.id)

            observeCredentials.value = true
        }
        return Acknowledgement.Success
    }

    override suspend fun isSubscriber(): Request<Boolean, QobuzLogin.Failure> {
        // Checked locally so no SDK call is made without a token.
        if (token.isEmpty()) {
            Log.e("QobuzLogin", "Attempting to find subscription information without login")
            return Request.Failure(QobuzLogin.Failure.NOT_LOGGED_IN, "Attempting to find subscription information without login")
        }

        val metadataResult = qobuzSdk.userMetadata(token)
        metadataResult.failure?.let {
            return when (it.code) {
                QobuzError.EXCEPTION, QobuzError.UNKNOWN_ERROR -> Request.Failure(
                    QobuzLogin.Failure.UNKNOWN_ERROR,
                    metadataResult.failure?.message
                )
                QobuzError.INVALID_CREDENTIALS -> Request.Failure(
                    QobuzLogin.Failure.INVALID_CREDENTIALS,
                    metadataResult.failure?.message
                )
            }
        }
        // Reached only when metadataResult has no failure.
        return Request.Success(metadataResult.success!!.isSubscriber)
    }

    override fun logout() {
        // Only the token and password are removed, so username and id keep their last stored
        // values after logout.
        AppPrefs.removePreference(loginKey)
        AppPrefs.removePreference(loginPassword)

        observeCredentials.value = false
    }
}
