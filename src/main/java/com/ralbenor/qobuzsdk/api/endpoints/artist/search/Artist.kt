/*
 * Holds one artist entry from an artist search response: only id is required, while album count,
 * name and picture may be absent or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.search

import com.ralbenor.qobuzsdk.api.common.SearchArtistAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Artist(
    @Json(name = "albums_count")
    override val albumsCount: Int?,
    @Json(name = "id")
    override val id: Long,
    @Json(name = "name")
    override val name: String?,
    @Json(name = "picture")
    override val picture: String?
) : SearchArtistAPI
