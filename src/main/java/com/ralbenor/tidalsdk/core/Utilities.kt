/*
 * Turns the SDK's sort enums into the text tokens for each sort option, and joins a list into one
 * comma-separated string. Each enum mapping is an exhaustive when with no else branch, so adding a
 * constant to one of these enums stops compilation until a matching string is added here.
 */
package com.ralbenor.tidalsdk.core

import com.ralbenor.tidalsdk.models.FavouriteAlbumSortOrder
import com.ralbenor.tidalsdk.models.FavouriteArtistSortOrder
import com.ralbenor.tidalsdk.models.FavouritePlaylistSortOrder
import com.ralbenor.tidalsdk.models.FavouriteTrackSortOrder
import com.ralbenor.tidalsdk.models.PlaylistTrackSortOrder
import com.ralbenor.tidalsdk.models.SortDirection

/**
 * Returns "" for an empty list and the element's own text for a single element; otherwise it
 * appends every element but the last with a trailing comma, then the last alone. For example, [1,
 * 2, 3] gives "1," and "2," from the loop, then "3", which makes "1,2,3".
 */
fun listToCommaSeperated(elements: List<Any>): String {
    return when {
        elements.isEmpty() -> ""
        elements.size == 1 -> elements[0].toString()
        else -> {
            val buffer = StringBuffer()
            (0..elements.size-2).forEach {
                buffer.append(elements[it].toString() + ",")
            }
            buffer.append(elements.last()).toString()
        }
    }
}

/**
 * Maps the direction to the short tokens "ASC" and "DESC".
 */
fun getSortDirection(direction: SortDirection): String {
    return when (direction) {
        SortDirection.ASCENDING -> "ASC"
        SortDirection.DESCENDING -> "DESC"
    }
}

/**
 * Each branch spells out the constant's name, so renaming a constant leaves its token unchanged.
 */
fun getPlaylistTrackSortOrder(sortOrder: PlaylistTrackSortOrder): String {
    return when (sortOrder) {
        PlaylistTrackSortOrder.NAME -> "NAME"
        PlaylistTrackSortOrder.ARTIST -> "ARTIST"
        PlaylistTrackSortOrder.DATE -> "DATE"
        PlaylistTrackSortOrder.ALBUM -> "ALBUM"
        PlaylistTrackSortOrder.LENGTH -> "LENGTH"
        PlaylistTrackSortOrder.INDEX -> "INDEX"
    }
}

fun getFavouriteAlbumSortOrder(sortOrder: FavouriteAlbumSortOrder): String {
    return when (sortOrder) {
        FavouriteAlbumSortOrder.NAME -> "NAME"
        FavouriteAlbumSortOrder.DATE -> "DATE"
        FavouriteAlbumSortOrder.ARTIST -> "ARTIST"
        FavouriteAlbumSortOrder.RELEASE_DATE -> "RELEASE_DATE"
    }
}

fun getFavouriteArtistSortOrder(sortOrder: FavouriteArtistSortOrder): String {
    return when (sortOrder) {
        FavouriteArtistSortOrder.NAME -> "NAME"
        FavouriteArtistSortOrder.DATE -> "DATE"
    }
}

fun getFavouritePlaylistSortOrder(sortOrder: FavouritePlaylistSortOrder): String {
    return when (sortOrder) {
        FavouritePlaylistSortOrder.NAME -> "NAME"
        FavouritePlaylistSortOrder.DATE -> "DATE"
    }
}

fun getFavouriteTrackSortOrder(sortOrder: FavouriteTrackSortOrder): String {
    return when (sortOrder) {
        FavouriteTrackSortOrder.NAME -> "NAME"
        FavouriteTrackSortOrder.ARTIST -> "ARTIST"
        FavouriteTrackSortOrder.DATE -> "DATE"
        FavouriteTrackSortOrder.ALBUM -> "ALBUM"
        FavouriteTrackSortOrder.LENGTH -> "LENGTH"
    }
}
