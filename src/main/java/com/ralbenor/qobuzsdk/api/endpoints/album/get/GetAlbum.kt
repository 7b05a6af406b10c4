/*
 * Moshi model for an album response. Each @Json name maps a snake_case JSON key to the matching
 * property, and the @JsonClass annotation ties the type to GetAlbumJsonAdapter for parsing. It
 * implements AlbumAPI through the concrete Artist and Image types and adds a nullable tracks field
 * that the interface lacks.
 */
package com.ralbenor.qobuzsdk.api.endpoints.album.get

import com.ralbenor.qobuzsdk.api.common.AlbumAPI
import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only artist and id are non-null, so the adapter rejects input that is missing either of them or
 * sets either to null.
 */
@JsonClass(generateAdapter = true)
data class GetAlbum(
    @Json(name = "artist")
    override val artist: Artist,
    @Json(name = "copyright")
    override val copyright: String?,
    @Json(name = "description")
    override val description: String?,
    @Json(name = "duration")
    override val duration: Int?,
    @Json(name = "hires_streamable")
    override val hiresStreamable: Boolean?,
    @Json(name = "id")
    override val id: String,
    @Json(name = "image")
    override val image: Image?,
    @Json(name = "maximum_bit_depth")
    override val maximumBitDepth: Int?,
    @Json(name = "maximum_sampling_rate")
    override val maximumSamplingRate: Double?,
    @Json(name = "released_at")
    override val releasedAt: SecondsSinceEpoch?,
    @Json(name = "title")
    override val title: String?,
    @Json(name = "tracks")
    val tracks: Tracks?,
    @Json(name = "tracks_count")
    override val tracksCount: Int?
) : AlbumAPI
