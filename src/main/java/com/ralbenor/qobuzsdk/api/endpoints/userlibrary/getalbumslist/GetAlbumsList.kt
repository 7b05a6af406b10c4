package com.ralbenor.qobuzsdk.api.endpoints.userlibrary.getalbumslist

import com.ralbenor.qobuzsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Class representing userLibrary/getAlbumsList response.
 */
@JsonClass(generateAdapter = true)
data class GetAlbumsList(
    @Json(name = "items") val items: List<Album>?,
    @Json(name = "limit") override val limit: Int,
    @Json(name = "offset") override val offset: Int,
    @Json(name = "total") override val total: Int
) : PageAPI
