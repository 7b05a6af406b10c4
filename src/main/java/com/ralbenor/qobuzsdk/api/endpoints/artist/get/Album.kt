/*
 * Holds one album entry from the artist lookup reply and maps each property to its JSON key under
 * the AlbumSummaryAPI contract; only artist and id are non-null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.ralbenor.qobuzsdk.api.common.AlbumSummaryAPI
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Through this annotation Moshi finds AlbumJsonAdapter by its class name.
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
