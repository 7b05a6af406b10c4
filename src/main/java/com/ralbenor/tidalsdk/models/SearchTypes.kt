/*
 * Four kinds of content that a search can be limited to.
 */
package com.ralbenor.tidalsdk.models

enum class SearchTypes {
    TRACKS, ALBUMS, ARTISTS, PLAYLISTS
}
