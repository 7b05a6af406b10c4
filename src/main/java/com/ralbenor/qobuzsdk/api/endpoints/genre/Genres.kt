package com.ralbenor.qobuzsdk.api.endpoints.genre

import com.ralbenor.qobuzsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Container of [items][GetGenre].
 */
@JsonClass(generateAdapter = true)
data class Genres(
    @Json(name = "items") val items: List<GetGenre>?,
    @Json(name = "limit") override val limit: Int,
    @Json(name = "offset") override val offset: Int,
    @Json(name = "total") override val total: Int,
) : PageAPI
