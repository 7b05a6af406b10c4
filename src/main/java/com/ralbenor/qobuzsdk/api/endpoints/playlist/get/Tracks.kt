/*
 * Holds one page of a playlist's tracks: a Track list that may be null, plus the required limit,
 * offset and total values that PageAPI exposes.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.get

import com.ralbenor.qobuzsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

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
