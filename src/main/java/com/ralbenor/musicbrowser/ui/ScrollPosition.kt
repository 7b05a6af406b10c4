/*
 * Holds a lazy layout's first visible item index and that item's pixel scroll offset.
 */
package com.ralbenor.musicbrowser.ui

data class ScrollPosition(val index: Int, val offset: Int)
