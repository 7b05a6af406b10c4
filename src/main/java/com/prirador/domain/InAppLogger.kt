/*
 * Logging contract: send takes a message and a LogLevel, defaulting to Normal, while output
 * exposes InAppLog entries as a SharedFlow.
 */
package com.prirador.domain

import com.prirador.domain.entities.logging.InAppLog
import com.prirador.domain.entities.logging.LogLevel
import kotlinx.coroutines.flow.SharedFlow

interface InAppLogger {
    val output: SharedFlow<InAppLog>

    fun send(message: CharSequence, level: LogLevel = LogLevel.Normal)
}
