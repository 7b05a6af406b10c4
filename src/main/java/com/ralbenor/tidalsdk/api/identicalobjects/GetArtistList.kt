/*
 * Holds one page of artist summaries with its paging counters, each nullable; offset and
 * totalNumberOfItems also satisfy the PageAPI contract.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.ralbenor.tidalsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetArtistList(
    @Json(name = "items")
    val items: List<ArtistSummary>?,
    @Json(name = "limit")
    val limit: Int?,
    @Json(name = "offset")
    override val offset: Int?,
    @Json(name = "totalNumberOfItems")
    override val totalNumberOfItems: Int?
) : PageAPI
