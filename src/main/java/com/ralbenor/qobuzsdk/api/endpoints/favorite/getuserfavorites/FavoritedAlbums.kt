/*
 * Holds one page of a user's favorited albums read from JSON: an optional item list plus the
 * required limit, offset and total of PageAPI.
 */
package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.ralbenor.qobuzsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoritedAlbums(
    @param:Json(name = "items")
    val items: List<FavoritedAlbum>?,
    @param:Json(name = "limit")
    override val limit: Int,
    @param:Json(name = "offset")
    override val offset: Int,
    @param:Json(name = "total")
    override val total: Int
) : PageAPI
