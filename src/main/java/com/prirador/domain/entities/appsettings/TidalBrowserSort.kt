/*
 * Serializable sort setting that pairs a Boolean flag per sort key with the currently selected
 * key, plus four preset defaults for playlists, albums, tracks and artists.
 */
package com.prirador.domain.entities.appsettings

import kotlinx.serialization.Serializable

/**
 * Nothing here ties selectedSortOrder to the keys of sortOrders; each preset below selects a key
 * that its own map contains.
 */
@Serializable
data class TidalBrowserSort(
    val sortOrders: Map<TidalBrowserSortOrder, Boolean>,
    val selectedSortOrder: TidalBrowserSortOrder
) {

    companion object {

        /**
         * mapOf keeps insertion order, so iterating a preset's sortOrders yields the keys in the
         * order listed.
         */
        val defaultPlaylistSortOptions = TidalBrowserSort(
            sortOrders = mapOf(
                TidalBrowserSortOrder.DateAdded to false,
                TidalBrowserSortOrder.Title to true,
            ),
            selectedSortOrder = TidalBrowserSortOrder.DateAdded
        )

        /**
         * Only the album preset offers ReleaseDate, and it alone defaults to Title rather than
         * DateAdded.
         */
        val defaultAlbumSortOptions = TidalBrowserSort(
            sortOrders = mapOf(
                TidalBrowserSortOrder.DateAdded to false,
                TidalBrowserSortOrder.Title to true,
                TidalBrowserSortOrder.ArtistName to true,
                TidalBrowserSortOrder.ReleaseDate to false,
            ),
            selectedSortOrder = TidalBrowserSortOrder.Title
        )

        /**
         * In every preset, DateAdded and ReleaseDate map to false and every other key maps to
         * true.
         */
        val defaultTrackSortOptions = TidalBrowserSort(
            sortOrders = mapOf(
                TidalBrowserSortOrder.DateAdded to false,
                TidalBrowserSortOrder.Title to true,
                TidalBrowserSortOrder.AlbumName to true,
                TidalBrowserSortOrder.ArtistName to true,
            ),
            selectedSortOrder = TidalBrowserSortOrder.DateAdded
        )

        val defaultArtistSortOptions = TidalBrowserSort(
            sortOrders = mapOf(
                TidalBrowserSortOrder.DateAdded to false,
                TidalBrowserSortOrder.ArtistName to true,
            ),
            selectedSortOrder = TidalBrowserSortOrder.DateAdded
        )
    }
}
