/*
 * Search result whose query and tracks are both optional and may be null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.track.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchTracks(
    @Json(name = "query") val query: String?,
    @Json(name = "tracks") val tracks: Tracks?
)
