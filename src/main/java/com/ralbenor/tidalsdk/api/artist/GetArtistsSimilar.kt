/*
 * Holds a page of artists similar to another one, with paging counts and a source string, all
 * optional.
 */
package com.ralbenor.tidalsdk.api.artist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * It does not implement PageAPI, although it has offset and totalNumberOfItems.
 */
@JsonClass(generateAdapter = true)
data class GetArtistsSimilar(
        @Json(name = "items")
        val items: List<SimilarArtist>?,
        @Json(name = "limit")
        val limit: Int?,
        @Json(name = "offset")
        val offset: Int?,
        @Json(name = "source")
        val source: String?,
        @Json(name = "totalNumberOfItems")
        val totalNumberOfItems: Int?
)
