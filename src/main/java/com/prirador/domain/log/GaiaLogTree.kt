/*
 * Timber debug tree that passes on only entries whose tag is one of three allowed names, at any
 * priority, and prefixes the tag before DebugTree prints it.
 */
package com.prirador.domain.log

import timber.log.Timber

class GaiaLogTree : Timber.DebugTree() {

    companion object {
        private const val GAIA_LOG_TAG_PREF = "FocalBluetoothStack/"

        fun plant() {
            Timber.plant(GaiaLogTree())
        }
    }

    private val allowedTags = listOf(
        "GaiaManager",
        "BluetoothAdapter",
        "BluetoothHeadphonesImpl"
    )

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // For example, the tag GaiaManager is printed as FocalBluetoothStack/GaiaManager.
        super.log(priority, "$GAIA_LOG_TAG_PREF$tag", message, t)
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        // Timber checks this before calling log, so an entry with a null or unlisted tag is
        // dropped at every priority.
        return tag in allowedTags
    }
}
