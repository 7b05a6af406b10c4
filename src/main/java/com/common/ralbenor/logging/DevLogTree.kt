/*
 * Filters and tags Timber debug output by the app module whose code made the log call. Each module
 * maps to a package prefix, and a call site's class name is matched against those prefixes. The
 * match decides whether a below-warning log is printed and adds the module name to its tag. Both
 * decisions walk a fresh stack trace and skip Timber's own frames.
 */
package com.common.ralbenor.logging

import android.util.Log
import timber.log.Timber

class DevLogTree(logModules: Set<LogModule>) : Timber.DebugTree() {

    private val activeModules: Set<LogModule> = logModules

    constructor(logModule: LogModule) : this(setOf(logModule)) {

    }

    companion object {
        @JvmStatic
        fun AllModules() = DevLogTree(LogModule.values().toSet())

        @JvmStatic
        fun SpecificModules() = DevLogTree(selectedModules())

        /**
         * Every module except DISCOVERY and WIFI_SETUP, so those two packages lose debug and info
         * logs but still print warnings.
         */
        private fun selectedModules() = LogModule.values()
            .toMutableSet()
            .also { modules ->
                modules.remove(LogModule.DISCOVERY)
                modules.remove(LogModule.WIFI_SETUP)
            }
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        // Warnings, errors and asserts pass whatever the module, so an empty set still lets them
        // through.
        if (priority >= Log.WARN) {
            return true
        }
        if (activeModules.isEmpty()) {
            return false
        }
        val stackTrace = Throwable().stackTrace
        val size = stackTrace.size

        // Frame 0 is this method. The first later frame outside Timber's classes is taken as the
        // caller, and only that frame decides: a class in no module package is not logged.
        for (i in 1 until size) {
            val stackTraceElement = stackTrace[i]
            if (!stackTraceElement.className.startsWith("timber.log.Timber")) {
                val module = getModule(stackTraceElement.className)
                return module?.let { activeModules.contains(it) } ?: false
            }
        }
        return false
    }

    override fun createStackElementTag(element: StackTraceElement): String? {
        var tag = super.createStackElementTag(element)
        // Example: a call from com.ralbenor.tidal.Player gives "MODULE: TIDAL : Player"; with no
        // matching frame the module prints as null.
        tag = "MODULE: ${findModuleForStack()} : $tag"
        return tag
    }

    /**
     * Unlike isLoggable, keeps walking past non-module frames, including this class's own, to the
     * first frame in any module package.
     */
    private fun findModuleForStack(): LogModule? {
        val stackTrace = Throwable().stackTrace
        val size = stackTrace.size
        // search up the stack to find the first module
        for (i in 1 until size) {
            val stackTraceElement = stackTrace[i]
            if (!stackTraceElement.className.startsWith("timber.log.Timber")) {
                if (isModule(stackTraceElement.className)) {
                    return getModule(stackTraceElement.className)
                }
            }
        }
        return null
    }

    // The trailing dot keeps e.g. "tidal" from matching classes in "tidalsdk"
    private fun isModule(className: String): Boolean {
        LogModule.values().forEach { module ->
            if (className.startsWith("${packageNameForModule(module)}.", true)) {
                return true
            }
        }
        return false
    }

    /**
     * Checks prefixes case-insensitively in enum order and returns the first match, e.g.
     * com.ralbenor.tidalsdk.Api gives TIDALSDK, or null when nothing matches.
     */
    private fun getModule(className: String): LogModule? {
        LogModule.values().forEach { module ->
            if (className.startsWith("${packageNameForModule(module)}.", true)) {
                return module
            }
        }
        return null
    }

    /**
     * The when covers every LogModule without an else, so adding a value fails compilation until
     * it gets a prefix here.
     */
    private fun packageNameForModule(module: LogModule): String {
        return when (module) {
            LogModule.PLATINUM -> "com.ralbenor.upnp"
            LogModule.SHAREDUI -> "com.ralbenor.sharedui"
            LogModule.NAIMPRODUCTREPOSITORY -> "com.ralbenor.naimproductrepository"
            LogModule.NAIMPRODUCT -> "com.ralbenor.naimproduct"
            LogModule.WIFI_SETUP -> "com.ralbenor.wifisetup"
            LogModule.LEO -> "com.ralbenor.leo"
            LogModule.UNITI -> "com.ralbenor.uniti"
            LogModule.DISCOVERY -> "com.ralbenor.discovery"
            LogModule.CONTEXTMENU -> "com.ralbenor.contextmenu"
            LogModule.TIDAL -> "com.ralbenor.tidal"
            LogModule.TIDALSDK -> "com.ralbenor.tidalsdk"
            LogModule.BROWSER -> "com.ralbenor.browser"
            // DOMAIN is the only module outside the com.ralbenor prefix.
            LogModule.DOMAIN -> "com.prirador.domain"
            LogModule.FAVOURITES_BROWSER -> "com.ralbenor.favouritesbrowser"
            LogModule.QOBUZBROWSER -> "com.ralbenor.qobuzbrowser"
            LogModule.QOBUZSDK -> "com.ralbenor.qobuzsdk"
            LogModule.AUDIOMETADATA -> "com.ralbenor.audiometadata"
            LogModule.APP -> "com.ralbenor.nstream"
            LogModule.REPOSITORY -> "com.ralbenor.repository"
        }
    }
}
