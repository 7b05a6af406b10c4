/*
 * A title is held either as a resource id or as literal text.
 */
package com.ralbenor.musicbrowser.ui

sealed class Title {
    data class Resource(val resource: Int) : Title()
    data class Text(val text: String) : Title()
}
