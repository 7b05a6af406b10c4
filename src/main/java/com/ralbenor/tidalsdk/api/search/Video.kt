/*
 * Holds one video entry read from JSON, with each property tied to its JSON key by @Json. Every
 * field is nullable, so a key that is absent or null becomes null instead of failing the read.
 * adsUrl, album and imagePath are typed Any? and keep whatever JSON shape arrives.
 * VideoJsonAdapter reads and writes this type field by field.
 */
package com.ralbenor.tidalsdk.api.search

import com.ralbenor.tidalsdk.api.identicalobjects.ArtistName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The artists list uses ArtistName from the identicalobjects package, so any change to that type
 * also changes how this list is parsed.
 */
@JsonClass(generateAdapter = true)
data class Video(
    @Json(name = "adsPrePaywallOnly")
    val adsPrePaywallOnly: Boolean?,
    @Json(name = "adsUrl")
    val adsUrl: Any?,
    @Json(name = "album")
    val album: Any?,
    @Json(name = "allowStreaming")
    val allowStreaming: Boolean?,
    @Json(name = "artists")
    val artists: List<ArtistName>?,
    @Json(name = "duration")
    val duration: Int?,
    @Json(name = "explicit")
    val explicit: Boolean?,
    @Json(name = "id")
    val id: Int?,
    @Json(name = "imageId")
    val imageId: String?,
    @Json(name = "imagePath")
    val imagePath: Any?,
    @Json(name = "popularity")
    val popularity: Int?,
    @Json(name = "quality")
    val quality: String?,
    @Json(name = "releaseDate")
    val releaseDate: String?,
    @Json(name = "streamReady")
    val streamReady: Boolean?,
    @Json(name = "streamStartDate")
    val streamStartDate: String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "trackNumber")
    val trackNumber: Int?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "volumeNumber")
    val volumeNumber: Int?
)
