/*
 * Forwards logging to Sentry: messages and exceptions are captured as events, and fragment and
 * screen visits are recorded as breadcrumbs that accompany later events.
 */
package com.ralbenor.nstream.repository.implementations.android

import com.common.ralbenor.logging.CloudLog
import com.prirador.domain.entities.logging.LogLevel
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel

class CloudLogImpl : CloudLog {

    override fun captureMessage(message: String, logLevel: LogLevel) {
        // Error and Warning map to their Sentry levels; Normal and any other level are sent as
        // INFO.
        val level = when (logLevel) {
            LogLevel.Error -> SentryLevel.ERROR
            LogLevel.Warning -> SentryLevel.WARNING
            LogLevel.Normal -> SentryLevel.INFO
            else -> SentryLevel.INFO
        }
        Sentry.captureMessage(message, level)
    }

    override fun captureException(throwable: Throwable) {
        Sentry.captureException(throwable)
    }

    override fun fragmentCreated(name: String?) {
        // A null name adds no breadcrumb. Fragment crumbs carry the name under a create key, while
        // screen crumbs use the category screen and a name key.
        name?.let {
            val breadcrumb = Breadcrumb()
            breadcrumb.message = "Fragment"
            breadcrumb.setData("create", name)
            Sentry.addBreadcrumb(breadcrumb)
        }
    }

    override fun screenOpened(name: String) {
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "screen"
        breadcrumb.setData("name", name)
        Sentry.addBreadcrumb(breadcrumb)
    }

}
