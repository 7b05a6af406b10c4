package com.prirador.domain.entities

import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.StateFlow

/**
 * The credential properties refer to hasCredentials; check it before relying on their values.
 * Login and isSubscriber suspend, while logout does not.
 */
interface QobuzLogin {

    /**
     * Failure type carried by the results of login and isSubscriber.
     */
    enum class Failure {
        /** Unknown failure. */
        UNKNOWN_ERROR,

        /** User not logged in. */
        NOT_LOGGED_IN,

        /** Invalid credentials (username and password). */
        INVALID_CREDENTIALS
    }

    /**
     * Flow notifying of Qobuz credential availability.
     */
    val observeCredentials: StateFlow<Boolean>

    /**
     * Whether Qobuz credentials are available or not.
     */
    val hasCredentials: Boolean

    /**
     * A username from [QobuzLogin].
     * @see [hasCredentials]
     */
    val username: String

    /**
     * A password from [QobuzLogin].
     * @see [hasCredentials]
     */
    val password: String

    /**
     * A token from [QobuzLogin].
     * @see [hasCredentials]
     */
    val token: String

    /**
     * A user id from [QobuzLogin].
     * @see [hasCredentials]
     */
    val id: Long

    /**
     * Login a Qobuz account using provided [username] and [password].
     *
     * @param username A non nullable username.
     * @param password A non nullable password.
     */
    suspend fun login(username: String, password: String): Acknowledgement<Failure>

    /**
     * Requests user subscription status.
     * @return A [Request] holding either the subscription status (true if the user is
     * subscribed) or a [Failure].
     */
    suspend fun isSubscriber(): Request<Boolean, Failure>

    /**
     * Logout and remove Qobuz credentials.
     */
    fun logout()
}
