package io.mimi.sdk.core.controller

import android.net.Uri

import io.mimi.sdk.core.MimiCoreException
import io.mimi.sdk.core.common.AsyncState
import io.mimi.sdk.core.common.MimiObservable
import io.mimi.sdk.core.model.MimiAuthRoute
import io.mimi.sdk.core.model.MimiUser
import io.mimi.sdk.core.model.auth.DeviceAuthorizationRequest

interface UserController {
    /**
     * Completes authorization of a device authentication request from another device
     * @param userCode A code that was provided by another device representing an authorization request
     */
    @Throws(MimiCoreException.Generic::class)
    suspend fun approveDevice(userCode: String)

    /**
     * Declares the broad Exception, unlike the MimiCoreException.Generic declared elsewhere here,
     * so Java callers must catch Exception.
     */
    @Throws(Exception::class)
    suspend fun authenticate(route: MimiAuthRoute): MimiUser

    /**
     * By the mimiUser contract, logging out is a logged-in to logged-out transition, so observers
     * of mimiUser see a new value.
     */
    suspend fun logout()

    /**
     * An observable state that contains the latest User state
     * The value of the state will update any time the User transitions from a logged out to logged in (or vice versa)
     */
    val mimiUser: MimiObservable<AsyncState<MimiUser>>

    /**
     * The suspending replacement for userAccountPortalUrl; its result is not nullable.
     */
    @Throws(MimiCoreException.Generic::class)
    suspend fun loadUserAccountPortalUrl(): Uri

    /**
     * Unlike its replacement, this call does not suspend, and it may return null.
     */
    @Deprecated("Use loadUserAccountPortalUrl() instead", ReplaceWith("loadUserAccountPortalUrl()"))
    @Throws(MimiCoreException.Generic::class)
    fun userAccountPortalUrl(): Uri?

    /**
     * Retrieves an updated user profile
     * @return An updated user
     */
    suspend fun refreshUser(): MimiUser

    /**
     * Requests an authorization for the logged in device to be used in another device
     * @return The authorization request needed for another device to be qualified for user login
     */
    suspend fun requestDeviceAuthorization(): DeviceAuthorizationRequest

    /**
     * Resets the password associated with a MIMI account provided an email address
     * @param email The email address associated with a MIMI account
     */
    suspend fun resetPassword(email: String)

    /**
     * Revokes the user's consent for hearing assessments
     */
    suspend fun revokeHearingAssessmentConsent()

    /**
     * Submits a nickname to be associated with the MIMI user
     * @param nickname The nickname to assign to the user
     * @return An updated user profile
     */
    suspend fun submitNickname(nickname: String): MimiUser

    /**
     * Submits a year of birth to be associated with the MIMI user
     * @param year The year of birth to assign to the user
     * @return An updated user profile
     */
    suspend fun submitYearOfBirth(year: Int): MimiUser
}
