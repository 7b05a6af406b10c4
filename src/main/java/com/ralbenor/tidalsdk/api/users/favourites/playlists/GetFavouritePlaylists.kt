/*
 * Holds one page of Item entries read from JSON; the paging offset and total count are exposed
 * through PageAPI, and every field may be null.
 */
package com.ralbenor.tidalsdk.api.users.favourites.playlists

import com.ralbenor.tidalsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetFavouritePlaylists(
    @param:Json(name = "items")
    val items: List<Item>?,
    @param:Json(name = "limit")
    val limit: Int?,
    @param:Json(name = "offset")
    override val offset: Int?,
    @param:Json(name = "totalNumberOfItems")
    override val totalNumberOfItems: Int?
) : PageAPI
