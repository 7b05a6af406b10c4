package com.ralbenor.qobuzsdk.api.endpoints.album.get

import com.ralbenor.qobuzsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Paged tracks list Data Transfer Object.
 */
@JsonClass(generateAdapter = true)
data class Tracks(
    @Json(name = "items")
    val items: List<Track>?,
    @Json(name = "limit")
    override val limit: Int,
    @Json(name = "offset")
    override val offset: Int,
    @Json(name = "total")
    override val total: Int
) : PageAPI
