/*
 * Holds one page of FavouritedTrack entries read from JSON: items may be absent or null, while
 * limit, offset and total are required and serve PageAPI.
 */
package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.ralbenor.qobuzsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoritedTracks(
    @Json(name = "items") val items: List<FavouritedTrack>?,
    @Json(name = "limit") override val limit: Int,
    @Json(name = "offset") override val offset: Int,
    @Json(name = "total") override val total: Int
): PageAPI
