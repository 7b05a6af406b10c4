/*
 * Models an editorial category read from JSON: name and path are required strings, while the five
 * content flags and image are nullable and have no defaults, so every argument must be passed
 * explicitly.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TidalEditorialCategory(
    @Json(name = "hasAlbums")
    val hasAlbums: Boolean?,
    @Json(name = "hasArtists")
    val hasArtists: Boolean?,
    @Json(name = "hasPlaylists")
    val hasPlaylists: Boolean?,
    @Json(name = "hasTracks")
    val hasTracks: Boolean?,
    @Json(name = "hasVideos")
    val hasVideos: Boolean?,
    @Json(name = "image")
    val image: String?,
    @Json(name = "name")
    val name: String,
    @Json(name = "path")
    val path: String
)
