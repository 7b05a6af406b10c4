/*
 * Contract for turning Sentry logging on or off through one boolean switch.
 */
package com.ralbenor.util

interface SentryProvisioning {
    fun enableSentryLogging(enable: Boolean)
}
