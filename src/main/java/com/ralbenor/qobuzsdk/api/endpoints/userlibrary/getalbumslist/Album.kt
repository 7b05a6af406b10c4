/*
 * Holds one album from a user library album list, decoded from JSON and read through
 * AlbumSummaryAPI; tracksCount comes from library_tracks_count.
 */
package com.ralbenor.qobuzsdk.api.endpoints.userlibrary.getalbumslist

import com.ralbenor.qobuzsdk.api.common.AlbumSummaryAPI
import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With the generated Moshi adapter, a missing artist or id fails decoding, while absent nullable
 * fields become null.
 */
@JsonClass(generateAdapter = true)
data class Album(
    @Json(name = "artist") override val artist: Artist,
    @Json(name = "hires_streamable") override val hiresStreamable: Boolean?,
    @Json(name = "id") override val id: String,
    @Json(name = "image") override val image: Image?,
    @Json(name = "library_tracks_count") override val tracksCount: Int?,
    @Json(name = "title") override val title: String?
) : AlbumSummaryAPI
