/*
 * Describes one track in the artist response, implementing PlaylistTrackAPI. Only album and id are
 * non-null; every other property is null when its key is absent or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.ralbenor.qobuzsdk.api.common.PlaylistTrackAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Track(

        @Json(name = "album")
        val album: Album,
        @Json(name = "duration")
        override val duration: Int?,
        @Json(name = "hires_streamable")
        override val hiresStreamable: Boolean?,
        @Json(name = "id")
        override val id: Long,
        @Json(name = "streamable")
        override val streamable: Boolean?,
        @Json(name = "title")
        override val title: String?,
        @Json(name = "track_number")
        override val trackNumber: Int?,
        @Json(name = "version")
        override val version: String?,
        @Json(name = "work")
        override val work: String?,
        @Json(name = "playlist_track_id")
        override val playlistTrackId: Long?
) : PlaylistTrackAPI
