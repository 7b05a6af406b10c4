/*
 * Declares Tidal sign-in state and actions for both username-password and OAuth credentials. Login
 * state is exposed as StateFlows and auth failures as a SharedFlow.
 */
package com.prirador.domain.entities

import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface TidalLogin {
    val hasUsernamePassword: Boolean
    val hasOAuthCredentials: Boolean
    val observeAuthFailure: SharedFlow<Boolean>
    val observeUsernameLogin: StateFlow<Boolean>
    val observeOAuthLogin: StateFlow<Boolean>
    /**
     * Callers pass whether Tidal OAuth is supported, the same flag that hasFreeSubscriptionType
     * takes.
     */
    fun isLoggedIn(tidalOAuthSupported: Boolean): Boolean
    fun isOAuthLoggedIn(): Boolean
    fun hasFreeSubscriptionType(tidalOAuthSupported: Boolean): Boolean
    fun oAuthUpdatePromptDue(): Boolean
    fun showOAuthUpdatePrompt(show: Boolean)
    /**
     * Completion is reported through the callback, not through a return value: null on success,
     * else the error message.
     */
    fun login(authorizationCode: String, antiForgeryToken: String, productId: ProductId, onCompletion: (String?) -> Unit)
    /**
     * Unlike login, logout suspends and returns a Boolean.
     */
    suspend fun logout(): Boolean
    fun getLoginPageURL(): String
    fun getRedirectURL(): String
}
