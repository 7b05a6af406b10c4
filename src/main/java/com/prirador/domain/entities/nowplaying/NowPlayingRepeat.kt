/*
 * Repeat modes, each with an integer code: Off 0, RepeatOne 1, RepeatAll 2.
 */
package com.prirador.domain.entities.nowplaying

enum class NowPlayingRepeat(val value: Int) {
    Off(0),
    RepeatOne(1),
    RepeatAll(2)
}
