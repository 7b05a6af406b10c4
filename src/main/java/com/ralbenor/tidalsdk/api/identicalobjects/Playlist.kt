/*
 * Describes a playlist as parsed from JSON and exposed through PlaylistAPI. Two JSON keys are
 * renamed on the way in: "image" becomes banner and "uuid" becomes id.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.ralbenor.tidalsdk.api.common.PlaylistAPI
import com.ralbenor.tidalsdk.api.users.favourites.Creator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only duration, numberOfTracks, title and id are non-nullable, so Moshi's generated adapter needs
 * their keys present with non-null values to build the object; the other keys may be missing or
 * null.
 */
@JsonClass(generateAdapter = true)
data class Playlist(
    @Json(name = "created")
    val created: String?,
    @Json(name = "creator")
    val creator: Creator?,
    @Json(name = "description")
    override val description: String?,
    @Json(name = "duration")
    override val duration: Int,
    @Json(name = "image")
    override val banner: String?,
    @Json(name = "lastUpdated")
    val lastUpdated: String?,
    @Json(name = "numberOfTracks")
    override val numberOfTracks: Int,
    @Json(name = "numberOfVideos")
    val numberOfVideos: Int?,
    @Json(name = "popularity")
    val popularity: Int?,
    @Json(name = "publicPlaylist")
    val publicPlaylist: Boolean?,
    @Json(name = "squareImage")
    override val squareImage: String?,
    @Json(name = "title")
    override val title: String,
    @Json(name = "type")
    val type: String?,
    @Json(name = "url")
    val url: String?,
    @Json(name = "uuid")
    override val id: String
): PlaylistAPI
