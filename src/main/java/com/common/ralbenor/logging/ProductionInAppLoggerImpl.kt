/*
 * Satisfies InAppLogger with two empty log overloads, so every grouped log call, with or without a
 * product id, is discarded with no side effects.
 */
package com.common.ralbenor.logging

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger

/**
 * The no-op production in-app logger.
 */
class ProductionInAppLoggerImpl : InAppLogger {
    override fun log(
        group: String,
        productId: ProductId,
        message: CharSequence,
        level: LogLevel,
    ) {
    }

    override fun log(
        group: String,
        message: CharSequence,
        level: LogLevel,
    ) {
    }
}
