/*
 * Top-level response wrapper whose single albums page may be absent or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.album.getFeatured

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetFeaturedAlbums (
    @Json(name = "albums")
    val albums: Albums?
)
