/*
 * Holds one page of favourite-track entries decoded from JSON; every field is nullable, and offset
 * and totalNumberOfItems implement PageAPI's members.
 */
package com.ralbenor.tidalsdk.api.users.favourites.tracks

import com.ralbenor.tidalsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetFavouriteTracks(

    @Json(name = "items")
    val items: List<Item>?,
    @Json(name = "limit")
    val limit: Int?,
    @Json(name = "offset")
    override val offset: Int?,
    @Json(name = "totalNumberOfItems")
    override val totalNumberOfItems: Int?

) : PageAPI
