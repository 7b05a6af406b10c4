package com.ralbenor.tidallib.data.managers

import com.ralbenor.tidallib.data.model.TidalLogin
import com.ralbenor.tidallib.data.repository.TidalAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.FormBody
import retrofit2.Response

/**
 * Holds the session the requests carry: the tokens of a sign-in made elsewhere, and the user id,
 * country and session id that GET sessions reports for them. A 401 makes the interceptor call
 * refreshToken, which trades the refresh token for a new access token.
 */
class TidalAuthManager(private val tidalAPI: TidalAPI, private val dataManager: TidalDataManager) {

    data class Session(
        val token: String = "",
        val refreshToken: String = "",
        val userId: String = "",
        val countryCode: String = "",
        val sessionId: String = ""
    )

    var session: Session = dataManager.session
        private set(value) {
            field = value
            dataManager.session = value
        }

    private var onTokenRefresh: ((String) -> Unit)? = null
    private val scope = CoroutineScope(Dispatchers.IO)

    fun setOnTokenRefresh(onTokenRefresh: (String) -> Unit) {
        this.onTokenRefresh = onTokenRefresh
    }

    /**
     * The expiry times are not kept: a 401 tells when the access token has expired.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setSession(accessToken: String, accessTokenExpiry: String, refreshToken: String, refreshTokenExpiry: String) {
        session = Session(accessToken, refreshToken)
        scope.launch {
            runCatching { tidalAPI.getSession().body() }.getOrNull()?.let {
                session = session.copy(userId = it.userId.toString(), countryCode = it.countryCode, sessionId = it.sessionId)
            }
        }
    }

    /**
     * Takes an access token refreshed elsewhere; tells no one, so two clients can share tokens.
     */
    fun refreshAccessToken(accessToken: String) {
        session = session.copy(token = accessToken)
    }

    suspend fun refreshToken(): Response<TidalLogin> {
        val body = FormBody.Builder().add("grant_type", "refresh_token")
            .add("refresh_token", session.refreshToken).add("client_id", CLIENT_ID).build()
        return tidalAPI.refreshToken(body).also { response ->
            response.body()?.takeIf { response.isSuccessful && it.accessToken.isNotEmpty() }?.let {
                refreshAccessToken(it.accessToken)
                onTokenRefresh?.invoke(it.accessToken)
            }
        }
    }

    private companion object {
        const val CLIENT_ID = "YOUR_TIDAL_CLIENT_ID"
    }
}
