/*
 * Five keys by which favourite tracks can be ordered.
 */
package com.ralbenor.tidalsdk.models

enum class FavouriteTrackSortOrder {
    NAME, ARTIST, DATE, ALBUM, LENGTH
}
