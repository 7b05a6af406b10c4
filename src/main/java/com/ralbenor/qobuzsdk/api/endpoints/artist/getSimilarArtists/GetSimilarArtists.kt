/*
 * Top-level response wrapper whose artists page may be absent, in which case it decodes to null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.getSimilarArtists

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetSimilarArtists(
    @Json(name = "artists") val artists: Artists?
)
