/*
 * Moshi-decoded similar-artist entry that exposes its JSON fields through the SimilarArtistAPI
 * contract, renaming albums_count to albumsCount.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.getSimilarArtists

import com.ralbenor.qobuzsdk.api.common.SimilarArtistAPI
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Id and name are required; albums_count and image may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class Artist(
        @Json(name = "albums_count") override val albumsCount: Int?,
        @Json(name = "id") override val id: Long,
        @Json(name = "image") override val image: Image?,
        @Json(name = "name") override val name: String,
        ) : SimilarArtistAPI
