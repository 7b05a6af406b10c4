/*
 * Carries one page of an artist's albums: an optional items list plus the limit, offset and total
 * counters that PageAPI requires.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.ralbenor.qobuzsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Albums(

        @Json(name = "items")
        val items: List<Album>?,

        @Json(name = "limit")
        override val limit: Int,

        @Json(name = "offset")
        override val offset: Int,

        @Json(name = "total")
        override val total: Int
) : PageAPI
