/*
 * Holds the decoded artist response and implements ArtistAPI, mapping snake_case JSON keys such as
 * "albums_count" to properties. Only id is non-null, so GetArtistJsonAdapter fails on JSON that
 * lacks it.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.ralbenor.qobuzsdk.api.common.ArtistAPI
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetArtist(
  @Json(name = "albums") val albums: Albums?,
  @Json(name = "tracks") val tracks: Tracks?,
  @Json(name = "playlists") val playlists: List<Playlist>?,
  @Json(name = "albums_count") override val albumsCount: Int?,
  @Json(name = "biography") override val biography: com.ralbenor.qobuzsdk.api.endpoints.artist.get.Biography?,
  @Json(name = "id") override val id: Long,
  @Json(name = "image") override val image: Image?,
  @Json(name = "name") override val name: String?
) : ArtistAPI
