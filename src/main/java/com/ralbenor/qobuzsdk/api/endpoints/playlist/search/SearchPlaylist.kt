/*
 * Holds a playlist search result: an optional Playlists page and the optional query text.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchPlaylist(
    @Json(name = "playlists")
    val playlists: Playlists?,
    @Json(name = "query")
    val query: String?
)
