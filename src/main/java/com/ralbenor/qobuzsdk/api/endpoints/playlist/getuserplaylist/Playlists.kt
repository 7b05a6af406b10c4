package com.ralbenor.qobuzsdk.api.endpoints.playlist.getuserplaylist

import com.ralbenor.qobuzsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * limit, offset and total are required integers. items may be null.
 */
@JsonClass(generateAdapter = true)
data class Playlists(
    @Json(name = "items") val items: List<Playlist>?,
    @Json(name = "limit") override val limit: Int,
    @Json(name = "offset") override val offset: Int,
    @Json(name = "total") override val total: Int
): PageAPI
