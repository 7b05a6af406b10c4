/*
 * Enumerates nine favourite categories, with declaration order fixing each constant's ordinal.
 */
package com.ralbenor.browser

enum class FavouriteCategory {
    IRADIO, SPOTIFY, ALBUMS, ARTISTS, TRACKS, DAB, FM, PRESETS, PLAYLISTS
}
