/*
 * Routes grouped log calls to Timber at the matching priority, and separately publishes sent
 * entries on a shared flow for in-app display. The two paths are independent: log never emits to
 * output, and send never reaches Timber.
 */
package com.common.ralbenor.logging

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.InAppLog
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import timber.log.Timber

/**
 * A simple [InAppLogger] implementation that logs through Timber. As the in-app log
 * ([com.prirador.domain.InAppLogger]) it passes sent entries to the collectors of output; with
 * none collecting, an entry is dropped.
 */
class InAppLoggerImpl : InAppLogger, com.prirador.domain.InAppLogger {
    /**
     * With DROP_OLDEST, tryEmit never fails or suspends. Once 64 entries are waiting for a slow
     * collector, the oldest one is discarded.
     */
    private val entries = MutableSharedFlow<InAppLog>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override val output: SharedFlow<InAppLog> = entries

    override fun send(message: CharSequence, level: LogLevel) {
        entries.tryEmit(InAppLogImpl(message, level))
    }

    override fun log(
        group: String,
        message: CharSequence,
        level: LogLevel,
    ) = timberLog(group, message, level, null)

    override fun log(
        group: String,
        productId: ProductId,
        message: CharSequence,
        level: LogLevel,
    ) = timberLog(group, message, level, productId)

    private fun timberLog(group: String, message: CharSequence, level: LogLevel, productId: ProductId?) {
        // For example, group "Sync", a product whose value is 42 and message "done" give "Sync:
        // 42: done". Without a product the middle part is empty.
        val output = "$group: " + (productId?.run { "${productId.value}: " } ?: "") + message

        when (level) {
            LogLevel.Error -> Timber.e(output)
            LogLevel.Normal -> Timber.d(output)
            LogLevel.Warning -> Timber.w(output)
        }
    }
}
