/*
 * Models one purchased album read from JSON by Moshi, mapping snake_case keys onto the
 * AlbumSummaryAPI properties. Only artist and id are required; every other field may be absent or
 * null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.purchase

import com.ralbenor.qobuzsdk.api.common.AlbumSummaryAPI
import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi uses PurchasedAlbumJsonAdapter for this class, so a field
 * added here must also be handled there.
 */
@JsonClass(generateAdapter = true)
data class PurchasedAlbum(
    @Json(name = "artist") override val artist: Artist,
    @Json(name = "hires_streamable") override val hiresStreamable: Boolean?,
    @Json(name = "id") override val id: String,
    @Json(name = "image") override val image: Image?,
    @Json(name = "title") override val title: String?,
    @Json(name = "tracks_count") override val tracksCount: Int?
) : AlbumSummaryAPI
