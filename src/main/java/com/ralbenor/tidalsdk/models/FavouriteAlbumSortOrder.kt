/*
 * Four keys by which favourite albums can be ordered.
 */
package com.ralbenor.tidalsdk.models

enum class FavouriteAlbumSortOrder {
    NAME, DATE, ARTIST, RELEASE_DATE
}
