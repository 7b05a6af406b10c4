/*
 * Holds one album decoded from JSON by a Moshi-generated adapter, each property bound to the JSON
 * key of the same name. The properties marked override satisfy AlbumAPI, so code written against
 * that interface can read this class. The remaining properties are kept only here.
 */
package com.ralbenor.tidalsdk.api.album

import com.ralbenor.tidalsdk.api.common.AlbumAPI
import com.ralbenor.tidalsdk.api.identicalobjects.ArtistName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter throws JsonDataException when a non-nullable property such as artists, id
 * or title is missing or null; nullable ones simply stay null. version and videoCover, typed Any?,
 * hold whatever Moshi's untyped JSON decoding produces.
 */
@JsonClass(generateAdapter = true)
data class GetAlbum(
    @Json(name = "allowStreaming")
    val allowStreaming: Boolean?,
    @Json(name = "artist")
    override val artist: ArtistName?,
    @Json(name = "artists")
    override val artists: List<ArtistName>,
    @Json(name = "audioModes")
    val audioModes: List<String>?,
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
    val videoCover: Any?
) : AlbumAPI
