/*
 * Holds one artist read from JSON; id and name are required, and the other fields may be absent.
 * It supplies id, name and picture for ArtistSummaryAPI.
 */
package com.ralbenor.tidalsdk.api.artist

import com.ralbenor.tidalsdk.api.common.ArtistSummaryAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The artistTypes list may be null, and its entries may also be null.
 */
@JsonClass(generateAdapter = true)
data class GetArtist(
        @Json(name = "artistTypes")
        val artistTypes: List<String?>?,
        @Json(name = "id")
        override val id: Int,
        @Json(name = "name")
        override val name: String,
        @Json(name = "picture")
        override val picture: String?,
        @Json(name = "popularity")
        val popularity: Int?,
        @Json(name = "url")
        val url: String?
): ArtistSummaryAPI
