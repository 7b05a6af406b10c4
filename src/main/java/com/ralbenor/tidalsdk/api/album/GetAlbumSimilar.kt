/*
 * Holds one page of GetAlbum items, mapped by Moshi, with limit and source; offset and
 * totalNumberOfItems are shared through the PageAPI interface.
 */
package com.ralbenor.tidalsdk.api.album

import com.ralbenor.tidalsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetAlbumSimilar(
    @Json(name = "items") val items: List<GetAlbum>?,
    @Json(name = "limit") val limit: Int?,
    @Json(name = "offset") override val offset: Int?,
    @Json(name = "source") val source: String?,
    @Json(name = "totalNumberOfItems") override val totalNumberOfItems: Int?
): PageAPI
