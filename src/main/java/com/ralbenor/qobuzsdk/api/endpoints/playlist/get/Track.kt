/*
 * Models one track inside a fetched playlist, mapping its snake_case JSON keys to properties
 * shared through PlaylistTrackAPI.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.get

import com.ralbenor.qobuzsdk.api.common.PlaylistTrackAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * album and id are non-null, so the generated Moshi adapter rejects a track that lacks either,
 * while the other fields may be absent.
 */
@JsonClass(generateAdapter = true)
data class Track(
    @Json(name = "album") val album: Album,
    @Json(name = "duration") override val duration: Int?,
    @Json(name = "hires_streamable") override val hiresStreamable: Boolean?,
    @Json(name = "id") override val id: Long,
    @Json(name = "playlist_track_id") override val playlistTrackId: Long?,
    @Json(name = "streamable") override val streamable: Boolean?,
    @Json(name = "title") override val title: String?,
    @Json(name = "track_number") override val trackNumber: Int?,
    @Json(name = "version") override val version: String?,
    @Json(name = "work") override val work: String?
) : PlaylistTrackAPI
