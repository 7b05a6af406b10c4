/*
 * Carries nine string fields of a track for Moshi JSON, and the JSON key "class" is read into
 * className because class is a Kotlin keyword.
 */
package com.ralbenor.leolib.data.model.shared

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackDTO(
    val track: String,
    val uri: String,
    val artistName: String,
    val albumName: String,
    val artwork: String,
    val mimeType: String,
    val serverId: String,
    val name: String,
    @Json(name = "class") var className: String,
    )
