/*
 * Wraps the playlists section of a response, left null when the key is missing or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.getfeaturedplaylists

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetFeaturedPlaylist(

    @Json(name = "playlists")
    val playlists: Playlists?
)
