/*
 * Declares setup steps: a completion flag read synchronously, and suspending toggles that each
 * report success as a Boolean.
 */
package com.ralbenor.naimproduct.model

import com.ralbenor.types.Request

interface Setup {
    enum class Failure {
        UNKNOWN_ERROR
    }

    val isSetupComplete: Boolean

    suspend fun setupComplete(isSetupComplete: Boolean): Boolean

    suspend fun acceptGoogleCastTerms(accept: Boolean): Boolean

    /**
     * Unlike the other calls, this returns a Request, so a failure can be told apart from a false
     * answer.
     */
    suspend fun hasAllowedGoogleCastTerms(): Request<Boolean, Failure>

    suspend fun enableGoogleCastAnalytics(enable: Boolean): Boolean

    suspend fun enableUpnpServerMode(enable: Boolean): Boolean

    suspend fun enableDeviceAnalytics(enable: Boolean): Boolean
}
