/*
 * Contract for credential state and logout, offered both as a one-shot check and as flows.
 */
package com.ralbenor.browser.navgraphworkarounds

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface Login {
    fun logoutOfQobuz()
    fun hasQobuzCredentials(): Boolean

    val hasQobuzCredentials: Flow<Boolean>
    val tidalAuthFailure: SharedFlow<Boolean>
}
