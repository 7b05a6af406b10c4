/*
 * Immutable seek bar input where duration and position share timeUnit; the defaults give an empty,
 * unseekable bar in milliseconds.
 */
package com.ralbenor.nowplaying.presentation.shared.components.seekbar

import java.util.concurrent.TimeUnit

data class SeekBarState(
    val duration: Int = 0,
    val position: Int = 0,
    val timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    val canSeek: Boolean = false
)
