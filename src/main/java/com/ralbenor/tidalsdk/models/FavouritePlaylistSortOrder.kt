/*
 * Two keys, name and date, by which favourite playlists can be ordered.
 */
package com.ralbenor.tidalsdk.models

enum class FavouritePlaylistSortOrder {
    NAME, DATE
}
