/*
 * Maps a JSON object's single "id" field to a nullable Long.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.addTracks

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddTracks (
    @Json(name = "id") val id: Long?
)
