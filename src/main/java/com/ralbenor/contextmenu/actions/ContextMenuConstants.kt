/*
 * Holds the string identifiers for context menu actions as compile-time constants in a companion
 * object, so callers reference them as ContextMenuConstants.PLAY without creating an instance.
 */
package com.ralbenor.contextmenu.actions

class ContextMenuConstants {
    companion object {
        const val PLAY = "PLAY"
        const val QUEUE_LAST = "QUEUE_LAST"
        const val QUEUE_NEXT = "QUEUE_NEXT"
        const val FAVOURITE = "FAVOURITE"
        const val UNFAVOURITE = "UNFAVOURITE"
        const val PRESET = "PRESET"
        const val UNPRESET = "UNPRESET"
        const val DELETE = "DELETE"
        const val RENAME = "RENAME"
        const val GO_TO_ALBUM = "GO_TO_ALBUM"
        const val PLAY_FROM_TRACK = "PLAY_FROM_TRACK"
        /**
         * The stored value is "CLEAR_QUEUE", not the constant's own name, so any comparison
         * against raw strings must use that text.
         */
        const val CLEAR_PLAY_QUEUE = "CLEAR_QUEUE"
        const val GO_TO_ARTIST = "GO_TO_ARTIST"
        const val EDIT_METADATA = "EDIT_METADATA"
        const val EDIT = "EDIT"
    }
}
