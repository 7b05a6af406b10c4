/*
 * Five browser view sizes, declared in order from TINY to HUGE.
 */
package com.prirador.domain.entities.appsettings

enum class BrowserViewSize {
    TINY, SMALL, MEDIUM, LARGE, HUGE
}
