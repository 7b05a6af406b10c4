/*
 * Models the top-level response, whose "playlists" page may be absent or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.getuserplaylist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetUserPlaylist(
    @Json(name = "playlists") val playlists: Playlists?
)
