/*
 * Models one purchased track read from JSON by Moshi, implementing TrackAPI and also carrying an
 * Album. Only album and the numeric id are required; all other fields may be absent or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.purchase

import com.ralbenor.qobuzsdk.api.common.TrackAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi uses TrackJsonAdapter for this class, so a field added here must also be read and written
 * there.
 */
@JsonClass(generateAdapter = true)
data class Track(
    @Json(name = "album") val album: Album,
    @Json(name = "duration") override val duration: Int?,
    @Json(name = "hires_streamable") override val hiresStreamable: Boolean?,
    @Json(name = "id") override val id: Long,
    @Json(name = "streamable") override val streamable: Boolean?,
    @Json(name = "title") override val title: String?,
    @Json(name = "track_number") override val trackNumber: Int?,
    @Json(name = "version") override val version: String?,
    @Json(name = "work") override val work: String?
) : TrackAPI
