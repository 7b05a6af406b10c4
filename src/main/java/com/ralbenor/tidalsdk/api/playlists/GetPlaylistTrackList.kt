/*
 * Holds one page of playlist track entries read from JSON; every field is nullable, so absent keys
 * come through as null.
 */
package com.ralbenor.tidalsdk.api.playlists

import com.ralbenor.tidalsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetPlaylistTrackList(

    @Json(name = "items")
    val items: List<Item>?,

    @Json(name = "limit")
    val limit: Int?,

    @Json(name = "offset")
    override val offset: Int?,

    @Json(name = "totalNumberOfItems")
    override val totalNumberOfItems: Int?

) : PageAPI
