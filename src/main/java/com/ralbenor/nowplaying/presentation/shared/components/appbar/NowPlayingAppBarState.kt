/*
 * Holds the app bar's title text plus an optional icon resource and image key.
 */
package com.ralbenor.nowplaying.presentation.shared.components.appbar

data class NowPlayingAppBarState(
    val title: String = "",
    val icon: Int? = null,
    val imageKey: String? = null
)
