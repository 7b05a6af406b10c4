/*
 * Models one page of an artist's albums, made of the album list and the limit, offset and total
 * count. Any of these may be absent.
 */
package com.ralbenor.tidalsdk.api.artist

import com.ralbenor.tidalsdk.api.album.GetAlbum
import com.ralbenor.tidalsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only offset and totalNumberOfItems come from PageAPI.
 */
@JsonClass(generateAdapter = true)
data class GetArtistAlbums(
        @Json(name = "items")
        val items: List<GetAlbum>?,
        @Json(name = "limit")
        val limit: Int?,
        @Json(name = "offset")
        override val offset: Int?,
        @Json(name = "totalNumberOfItems")
        override val totalNumberOfItems: Int?
) : PageAPI
