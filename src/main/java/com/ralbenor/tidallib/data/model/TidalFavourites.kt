/*
 * Holds the update times of each favourites list. If a time is not supplied, the first four
 * default to Date(0) and the other three default to null.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class TidalFavourites(
    val updatedFavoriteArtists: Date? = Date(0),
    val updatedFavoriteTracks: Date? = Date(0),
    val updatedFavoritePlaylists: Date? = Date(0),
    val updatedFavoriteAlbums: Date? = Date(0),
    val updatedPlaylists: Date? = null,
    val updatedVideoPlaylists: Date? = null,
    val updatedFavoriteVideos: Date? = null
)
