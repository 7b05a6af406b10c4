/*
 * One page of artist search results: items may be null or absent, while limit, offset and total
 * are required integers.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.search

import com.ralbenor.qobuzsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Artists(
    @Json(name = "items")
    val items: List<Artist>?,
    @Json(name = "limit")
    override val limit: Int,
    @Json(name = "offset")
    override val offset: Int,
    @Json(name = "total")
    override val total: Int
) : PageAPI
