/*
 * Holds one editorial category decoded from JSON; name and path are required, while the five
 * has-flags and the image may be null or absent.
 */
package com.ralbenor.tidalsdk.api.editorial

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi resolves GetEditorialCategoryJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
data class GetEditorialCategory (
    @Json(name = "hasAlbums") val hasAlbums: Boolean?,
    @Json(name = "hasArtists") val hasArtists: Boolean?,
    @Json(name = "hasPlaylists") val hasPlaylists: Boolean?,
    @Json(name = "hasTracks") val hasTracks: Boolean?,
    @Json(name = "hasVideos") val hasVideos: Boolean?,
    @Json(name = "image") val image: String?,
    @Json(name = "name") val name: String,
    @Json(name = "path") val path: String
)
