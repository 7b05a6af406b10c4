/*
 * Holds one page of purchased albums: the optional items plus the required limit, offset and total
 * that describe the page, read by AlbumsJsonAdapter.
 */
package com.ralbenor.qobuzsdk.api.endpoints.purchase

import com.ralbenor.qobuzsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Albums(
    @Json(name = "items")
    val items: List<PurchasedAlbum>?,
    @Json(name = "limit")
    override val limit: Int,
    @Json(name = "offset")
    override val offset: Int,
    @Json(name = "total")
    override val total: Int
) : PageAPI
