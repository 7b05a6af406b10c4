/*
 * Holds route name strings as compile-time constants, which Kotlin inlines at each use site, so
 * every caller shares one spelling.
 */
package com.ralbenor.nowplaying

object Routes {
    const val HDMI = "hdmi"
    const val BLUETOOTH = "bluetooth"
    const val DIGITAL = "digital"
    const val ANALOGUE = "analogue"
    const val QOBUZ = "qobuz"
    const val TIDAL = "tidal"
    const val SPOTIFY = "spotify"
    const val IRADIO = "iradio"
    const val DAB = "dab"
    const val FM = "fm"
    const val MULTIROOM = "multiroom"
}
