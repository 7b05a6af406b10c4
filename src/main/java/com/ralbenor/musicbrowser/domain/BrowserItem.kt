/*
 * Describes one browsable entry: implementers must supply title, id and image, while the other
 * properties default to empty, true or zero.
 */
package com.ralbenor.musicbrowser.domain

interface BrowserItem {
    val title: String
    val id: String
    val image: String
    val subtitle: String
        get() = ""
    val playable: Boolean
        get() = true
    val hasOptions: Boolean
        get() = true
    val leftIcon: Int
        get() = 0
    val rightIcon: Int
        get() = 0
}
