/*
 * Maps the "id" field of a JSON object to a nullable Long.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.create

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreatePlaylist (
    @Json(name = "id") val id: Long?
)
