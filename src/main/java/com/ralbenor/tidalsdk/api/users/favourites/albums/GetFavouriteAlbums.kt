/*
 * One page of favourite album entries: items may be null, but limit, offset and totalNumberOfItems
 * are required, the latter two overriding PageAPI.
 */
package com.ralbenor.tidalsdk.api.users.favourites.albums

import com.ralbenor.tidalsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetFavouriteAlbums(
    @Json(name = "items")
    val items: List<Item>?,
    @Json(name = "limit")
    val limit: Int,
    @Json(name = "offset")
    override val offset: Int,
    @Json(name = "totalNumberOfItems")
    override val totalNumberOfItems: Int
) : PageAPI
