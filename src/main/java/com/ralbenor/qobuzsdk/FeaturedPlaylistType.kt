package com.ralbenor.qobuzsdk

/**
 * Kind of featured playlist list; toString gives the value the service takes as its type.
 */
enum class FeaturedPlaylistType(private val value: String) {
    EDITOR_PICKS("editor-picks");

    override fun toString() = value
}
