/*
 * Playlist track order keys, the same as for favourite tracks plus INDEX.
 */
package com.ralbenor.tidalsdk.models

enum class PlaylistTrackSortOrder {
    NAME, ARTIST, DATE, ALBUM, LENGTH, INDEX
}
