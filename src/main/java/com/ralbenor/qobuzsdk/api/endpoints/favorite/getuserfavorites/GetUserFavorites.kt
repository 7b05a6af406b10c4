/*
 * Groups favourited albums, artists and tracks from one JSON object; any of the three sections may
 * be absent or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetUserFavorites(
    @Json(name = "albums") val albums: FavoritedAlbums?,
    @Json(name = "artists") val artists: FavoritedArtists?,
    @Json(name = "tracks") val tracks: FavoritedTracks?
)
