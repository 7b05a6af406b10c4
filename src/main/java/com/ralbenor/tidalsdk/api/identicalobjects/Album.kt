/*
 * Holds one album record decoded from JSON by Moshi and implements AlbumAPI through its override
 * properties, so callers can read those fields without the concrete type; the other fields are
 * reachable only through this class. As a data class, two albums are equal only when every field
 * matches.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.ralbenor.tidalsdk.api.common.AlbumAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at build time; it throws JsonDataException when a non-nullable
 * property such as id or title is missing or null, while absent nullable keys become null. Fields
 * typed Any decode into Moshi's generic maps, lists, strings, doubles or booleans.
 */
@JsonClass(generateAdapter = true)
data class Album(
        @Json(name = "allowStreaming")
        val allowStreaming: Boolean?,
        @Json(name = "artist")
        override val artist: ArtistName?,
        @Json(name = "artists")
        override val artists: List<ArtistName>,
        @Json(name = "audioQuality")
        override val audioQuality: String,
        @Json(name = "copyright")
        override val copyright: String,
        @Json(name = "cover")
        override val cover: String?,
        @Json(name = "duration")
        override val duration: Int,
        @Json(name = "explicit")
        val explicit: Boolean?,
        @Json(name = "id")
        override val id: Int,
        @Json(name = "numberOfTracks")
        override val numberOfTracks: Int,
        @Json(name = "numberOfVideos")
        val numberOfVideos: Int?,
        @Json(name = "numberOfVolumes")
        val numberOfVolumes: Int?,
        @Json(name = "popularity")
        val popularity: Int?,
        @Json(name = "premiumStreamingOnly")
        val premiumStreamingOnly: Boolean?,
        @Json(name = "releaseDate")
        override val releaseDate: String,
        @Json(name = "streamReady")
        val streamReady: Boolean?,
        @Json(name = "streamStartDate")
        val streamStartDate: String?,
        @Json(name = "surroundTypes")
        val surroundTypes: List<Any>?,
        @Json(name = "title")
        override val title: String,
        @Json(name = "type")
        val type: String?,
        @Json(name = "upc")
        val upc: String?,
        @Json(name = "url")
        val url: String?,
        @Json(name = "version")
        val version: Any?,
        @Json(name = "videoCover")
        val videoCover: Any?) : AlbumAPI
