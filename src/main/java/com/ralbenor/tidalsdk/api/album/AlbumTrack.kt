/*
 * Holds one track from an album response as JSON decoded by Moshi, and exposes its audio quality,
 * duration, id, title and track number through the TrackAPI interface. Fields typed non-null must
 * be present in the JSON, while the nullable ones may be absent or null.
 */
package com.ralbenor.tidalsdk.api.album

import com.ralbenor.tidalsdk.api.common.TrackAPI
import com.ralbenor.tidalsdk.api.identicalobjects.AlbumSummary
import com.ralbenor.tidalsdk.api.identicalobjects.ArtistName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class at compile time; it throws JsonDataException when a
 * non-null field such as album or artists is missing or null. version, typed Any?, takes whatever
 * JSON value arrives.
 */
@JsonClass(generateAdapter = true)
data class AlbumTrack(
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
