/*
 * Two keys, name and date, by which favourite artists can be ordered.
 */
package com.ralbenor.tidalsdk.models

enum class FavouriteArtistSortOrder {
    NAME, DATE
}
