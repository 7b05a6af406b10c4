/*
 * Declares a logger with two log overloads, one tagged with a ProductId and one without; both
 * default level to LogLevel.Normal.
 */
package com.prirador.domain.telemetry

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel

interface InAppLogger {
    fun log(group: String, productId: ProductId, message: CharSequence, level: LogLevel = LogLevel.Normal)

    fun log(group: String, message: CharSequence, level: LogLevel = LogLevel.Normal)
}
