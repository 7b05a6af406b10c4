/*
 * Holds one track decoded from JSON by Moshi, which maps each key named in @Json onto the matching
 * constructor property. The non-null properties (album, artists, audioQuality, duration, id,
 * title, trackNumber) must be present in the JSON or decoding fails, while the nullable ones may
 * be missing or null. Five overridden properties satisfy TrackAPI, so callers can work with tracks
 * through that interface.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.ralbenor.tidalsdk.api.common.TrackAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Code generation builds the adapter at compile time rather than by reflection; version, typed
 * Any?, takes whatever JSON value arrives without conversion.
 */
@JsonClass(generateAdapter = true)
data class Track(
    @Json(name = "album")
    val album: AlbumSummary,
    @Json(name = "allowStreaming")
    val allowStreaming: Boolean?,
    @Json(name = "artist")
    val artist: ArtistName?,
    @Json(name = "artists")
    val artists: List<ArtistName>,
    @Json(name = "audioModes")
    val audioModes: List<String>?,
    @Json(name = "audioQuality")
    override val audioQuality: String,
    @Json(name = "copyright")
    val copyright: String?,
    @Json(name = "duration")
    override val duration: Int,
    @Json(name = "editable")
    val editable: Boolean?,
    @Json(name = "explicit")
    val explicit: Boolean?,
    @Json(name = "id")
    override val id: Int,
    @Json(name = "isrc")
    val isrc: String?,
    @Json(name = "peak")
    val peak: Double?,
    @Json(name = "popularity")
    val popularity: Int?,
    @Json(name = "premiumStreamingOnly")
    val premiumStreamingOnly: Boolean?,
    @Json(name = "replayGain")
    val replayGain: Double?,
    @Json(name = "streamReady")
    val streamReady: Boolean?,
    @Json(name = "streamStartDate")
    val streamStartDate: String?,
    @Json(name = "title")
    override val title: String,
    @Json(name = "trackNumber")
    override val trackNumber: Int,
    @Json(name = "url")
    val url: String?,
    @Json(name = "version")
    val version: Any?,
    @Json(name = "volumeNumber")
    val volumeNumber: Int?
) : TrackAPI
