/*
 * Holds a list of Video items plus nullable limit, offset and totalNumberOfItems integers, and any
 * key that is absent stays null.
 */
package com.ralbenor.tidalsdk.api.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Videos(
    @Json(name = "items")
    val items: List<Video>?,
    @Json(name = "limit")
    val limit: Int?,
    @Json(name = "offset")
    val offset: Int?,
    @Json(name = "totalNumberOfItems")
    val totalNumberOfItems: Int?
)
