/*
 * Holds one page of an album's tracks as decoded from JSON, with every field nullable. offset and
 * totalNumberOfItems fulfil the PageAPI contract.
 */
package com.ralbenor.tidalsdk.api.album

import com.ralbenor.tidalsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetAlbumTracks(

    @Json(name = "items")
    val items: List<AlbumTrack>?,

    @Json(name = "limit")
    val limit: Int?,

    @Json(name = "offset")
    override val offset: Int?,

    @Json(name = "totalNumberOfItems")
    override val totalNumberOfItems: Int?,

) : PageAPI
