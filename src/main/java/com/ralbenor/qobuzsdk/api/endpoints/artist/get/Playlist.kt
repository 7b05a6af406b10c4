/*
 * Holds one playlist from the artist response and implements PlaylistAPI, with the created and
 * updated timestamps typed as SecondsSinceEpoch. id and owner are the only non-null properties, so
 * a Moshi adapter for this class rejects JSON lacking either one.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.ralbenor.qobuzsdk.api.common.PlaylistAPI
import com.ralbenor.qobuzsdk.api.identicalobjects.Owner
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Playlist(
  @Json(name = "created_at") override val createdAt: SecondsSinceEpoch?,
  @Json(name = "description") override val description: String?,
  override val id: Long,
  @Json(name = "image_rectangle") override val imageRectangle: List<String?>?,
  @Json(name = "image_rectangle_mini") override val imageRectangleMini: List<String?>?,
  @Json(name = "images") override val images50: List<String?>?,
  @Json(name = "images150") override val images150: List<String?>?,
  @Json(name = "images300") override val images300: List<String?>?,
  @Json(name = "name") override val name: String?,
  @Json(name = "owner") override val owner: Owner,
  @Json(name = "tracks") val tracks: Tracks?,
  @Json(name = "updated_at") override val updatedAt: SecondsSinceEpoch?
) : PlaylistAPI
