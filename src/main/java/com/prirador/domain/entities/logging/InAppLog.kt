package com.prirador.domain.entities.logging

/**
 * One entry of the in-app log.
 */
interface InAppLog {
    val message: CharSequence
    val level: LogLevel
}
