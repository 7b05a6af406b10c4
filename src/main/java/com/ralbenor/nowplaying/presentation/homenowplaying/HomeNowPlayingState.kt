/*
 * Holds the values a home now-playing view shows for the current item and which controls it
 * offers.
 */
package com.ralbenor.nowplaying.presentation.homenowplaying

/**
 * Every field has a default, so HomeNowPlayingState() gives empty text and all flags false.
 */
data class HomeNowPlayingState(
    val isPlaying: Boolean = false,
    val artwork: String = "",
    val artworkPlaceholder: Int = 0,
    val title: String = "",
    val subtitle: String = "",
    val source: String = "",
    val shouldShowControls: Boolean = false,
    val shouldShowMixedControls: Boolean = false,
    val shouldShowStopInsteadOfPause: Boolean = false,
    val showVolumePreference: Boolean = false,
)
