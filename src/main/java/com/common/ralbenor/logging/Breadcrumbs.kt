/*
 * Records a Sentry breadcrumb with message "Fragment" and the name under "create"; a null name
 * records nothing.
 */
package com.common.ralbenor.logging

import io.sentry.Breadcrumb
import io.sentry.Sentry

fun fragmentCreateBreadcrumb(name: String?) {
    name?.let {
        Breadcrumb().apply {
            message = "Fragment"
            setData("create", name)
        }.also {
            Sentry.addBreadcrumb(it)
        }
    }
}
