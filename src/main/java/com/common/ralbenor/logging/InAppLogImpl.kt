/*
 * Pairs a log message with its LogLevel, with value-based equality over both fields.
 */
package com.common.ralbenor.logging

import com.prirador.domain.entities.logging.InAppLog
import com.prirador.domain.entities.logging.LogLevel

data class InAppLogImpl(
    override val message: CharSequence,
    override val level: LogLevel
) : InAppLog
