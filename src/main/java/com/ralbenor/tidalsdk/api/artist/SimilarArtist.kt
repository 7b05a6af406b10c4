package com.ralbenor.tidalsdk.api.artist

import com.ralbenor.tidalsdk.api.common.ArtistSummaryAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Artist entity
 *
 * @property id ID of the entity
 * @property name Name of the entity
 * @property popularity Popularity score
 */
@JsonClass(generateAdapter = true)
data class SimilarArtist(
    @Json(name = "artistTypes") val artistTypes: List<String>?,
    @Json(name = "banner") val banner: Any?,
    @Json(name = "id") override val id: Int,
    @Json(name = "name") override val name: String,
    @Json(name = "picture") override val picture: String?,
    @Json(name = "popularity") val popularity: Int?,
    @Json(name = "relationType") val relationType: String?,
    @Json(name = "type") val type: Any?,
    @Json(name = "url") val url: String?,
) : ArtistSummaryAPI
