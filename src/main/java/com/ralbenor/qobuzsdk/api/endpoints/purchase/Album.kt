/*
 * Holds one album summary from a purchase response, read from JSON by AlbumJsonAdapter; only
 * artist and id must be present and non-null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.purchase

import com.ralbenor.qobuzsdk.api.common.AlbumSummaryAPI
import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON keys use snake case, so each property names its key explicitly.
 */
@JsonClass(generateAdapter = true)
data class Album(
    @Json(name = "artist")
    override val artist: Artist,
    @Json(name = "hires_streamable")
    override val hiresStreamable: Boolean?,
    @Json(name = "id")
    override val id: String,
    @Json(name = "image")
    override val image: Image?,
    @Json(name = "title")
    override val title: String?,
    @Json(name = "tracks_count")
    override val tracksCount: Int?
) : AlbumSummaryAPI
