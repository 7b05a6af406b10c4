/*
 * Remote reporting contract for screen and fragment events, exceptions and leveled messages.
 */
package com.common.ralbenor.logging

import com.prirador.domain.entities.logging.LogLevel

interface CloudLog {
    fun fragmentCreated(name: String?)
    fun screenOpened(name: String)
    fun captureException(throwable: Throwable)
    fun captureMessage(message: String, logLevel: LogLevel)
}
