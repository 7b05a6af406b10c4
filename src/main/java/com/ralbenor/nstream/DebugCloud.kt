/*
 * Adds Sentry breadcrumbs for browser and input events, each tagged with a category and data
 * fields.
 */
package com.ralbenor.nstream

import io.sentry.Breadcrumb
import io.sentry.Sentry

object DebugCloud {
    @JvmStatic
    fun traceBrowser(browser: String?, type: String?) {
        Breadcrumb().apply {
            category = "browser"
            // The !! throws NullPointerException when browser is null, while type is recorded only
            // when present.
            setData("name", browser!!)
            type?.let { setData("type", it) }
        }.also { Sentry.addBreadcrumb(it) }
    }

    @JvmStatic
    fun traceInput(source: String?, userSelected: Boolean) {
        Breadcrumb().apply {
            category = "input"
            setData("source", source!!)
            setData("user.selected", userSelected)
        }.also { Sentry.addBreadcrumb(it) }
    }
}
