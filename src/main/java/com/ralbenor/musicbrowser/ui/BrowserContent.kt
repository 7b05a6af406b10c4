package com.ralbenor.musicbrowser.ui

interface BrowserContent<out T> {
    val count: Int
    /**
     * Index must be in 0 until count.
     */
    operator fun get(index: Int): T
    // True when loading has finished and there is nothing to show
    val noResults: Boolean
}
