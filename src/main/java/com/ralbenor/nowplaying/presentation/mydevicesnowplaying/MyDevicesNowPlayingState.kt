/*
 * Holds the immutable state read by MyDevicesNowPlaying, where every field has a default so
 * callers name only the values they change. The sample lambdas, for example, set title, subtitle
 * and at most one flag.
 */
package com.ralbenor.nowplaying.presentation.mydevicesnowplaying

data class MyDevicesNowPlayingState(
    val isPlaying:                      Boolean = false,
    val isSimpleInput:                  Boolean = false,
    val shouldShow:                     Boolean = false,
    val artwork:                        String  = "",
    val artworkPlaceholder:             Int     = 0,
    val title:                          String  = "",
    val subtitle:                       String  = "",
    val source:                         String  = "",
    val useCombinedPlayPauseButton:     Boolean = false,
    val shouldShowStopInsteadOfPause:   Boolean = false,
    val shouldShowNext:                 Boolean = false,
)
