/*
 * Top-level artist search response, pairing the query text with its result page; either may be
 * missing.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchArtist(
    @Json(name = "artists")
    val artists: Artists?,
    @Json(name = "query")
    val query: String?
)
