/*
 * Declares suspending bind and unbind calls. bind returns a Request typed by the Success and
 * Failure enums, and isBindValid holds the current bind validity as a StateFlow.
 */
package com.ralbenor.naimproduct.model

import com.ralbenor.types.Request
import kotlinx.coroutines.flow.StateFlow

interface UserConnection {

    enum class Success { COMPLETED, COMPLETED_BUT_REQUIRES_FIRST_TIME_SETUP }

    enum class Failure {
        ANOTHER_CLIENT,
        COULD_NOT_CONNECT,
        BAD_VERSION,
        TIMEOUT,
        IN_FRONT_PANEL_MODE,
        BIND_ALREADY_IN_PROGRESS,
    }

    suspend fun bind(): Request<Success, Failure>

    suspend fun unbind()

    val isBindValid: StateFlow<Boolean>
}
