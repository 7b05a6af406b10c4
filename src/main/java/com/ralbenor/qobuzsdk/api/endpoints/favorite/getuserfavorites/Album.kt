/*
 * Holds one album entry from the user-favourites response: @Json maps each JSON key to a property,
 * six properties fulfil AlbumSummaryAPI, and upc is extra. Only artist and id are non-null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.ralbenor.qobuzsdk.api.common.AlbumSummaryAPI
import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi looks up AlbumJsonAdapter by name for this class.
 */
@JsonClass(generateAdapter = true)
data class Album(
    // API properties
    @Json(name = "artist") override val artist: Artist,
    @Json(name = "hires_streamable") override val hiresStreamable: Boolean?,
    @Json(name = "id") override val id: String,
    @Json(name = "image") override val image: Image?,
    @Json(name = "title") override val title: String?,
    @Json(name = "tracks_count") override val tracksCount: Int?,

    // Not part of AlbumSummaryAPI
    @Json(name = "upc") val upc: String?

) : AlbumSummaryAPI
