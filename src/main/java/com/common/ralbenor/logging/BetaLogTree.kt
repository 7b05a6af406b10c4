/*
 * Timber tree that forwards only warnings and errors to CloudLog. A throwable is reported as an
 * exception. Otherwise the message is prefixed with its tag, or NO_TAG when there is none, and
 * sent at Warning or Error level to match the priority.
 */
package com.common.ralbenor.logging

import android.util.Log
import com.prirador.domain.entities.logging.LogLevel
import timber.log.Timber

class BetaLogTree(private val cloudLog: CloudLog) : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.WARN || priority == Log.ERROR) {
            if (t != null) {
                // When a throwable is present, the message text is not sent at all.
                cloudLog.captureException(t)
            } else {
                if (tag != null) {
                    sentryLog(tag + ":" + message, priority)
                } else {
                    sentryLog("NO_TAG:$message", priority)
                }
            }
        }
    }

    private fun sentryLog(message: String, priority: Int) {
        val level = when (priority) {
            Log.ERROR -> LogLevel.Error
            Log.WARN -> LogLevel.Warning
            else -> LogLevel.Normal
        }
        cloudLog.captureMessage(message, level)
    }
}
