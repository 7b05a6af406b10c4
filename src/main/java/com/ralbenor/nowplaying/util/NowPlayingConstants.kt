/*
 * Holds a source identifier string shared across the now-playing module.
 */
package com.ralbenor.nowplaying.util

object NowPlayingConstants {
    const val GOOGLE_CAST = "gcast"
}
