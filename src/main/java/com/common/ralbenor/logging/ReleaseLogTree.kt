/*
 * Timber tree that reports only ERROR-priority logs to CloudLog. A throwable goes out as an
 * exception. Otherwise the tagged message, with NO_TAG when the tag is null, is captured at Error
 * level.
 */
package com.common.ralbenor.logging

import android.util.Log
import com.prirador.domain.entities.logging.LogLevel
import timber.log.Timber

class ReleaseLogTree(private val cloudLog: CloudLog) : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.ERROR) {
            if (t != null) {
                cloudLog.captureException(t)
            } else {
                if (tag != null) {
                    sentryLog(tag + ":" + message)
                } else {
                    sentryLog("NO_TAG:$message")
                }
            }
        }
    }

    private fun sentryLog(message: String) {
        cloudLog.captureMessage(message, LogLevel.Error)
    }
}
