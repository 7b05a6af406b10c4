/*
 * Pairs items with their total count. The default of -1 is the value MusicBrowserFlow treats as an
 * unknown total.
 */
package com.ralbenor.musicbrowser.domain

data class MusicBrowserList<out T>(
    val totalNumberOfItems: Int = -1,
    val items: List<T> = emptyList()
)
