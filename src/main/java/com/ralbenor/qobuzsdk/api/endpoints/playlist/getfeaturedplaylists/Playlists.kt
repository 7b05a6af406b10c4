/*
 * Holds one page of playlists: items may be null or absent, while the limit, offset and total
 * counts are required and fill PageAPI's members.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.getfeaturedplaylists

import com.ralbenor.qobuzsdk.api.common.PageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Suppress("ArrayInDataClass")
data class `Playlists`(
  @Json(name = "items")
  val items: List<`Playlist`>?,

  @Json(name = "limit")
  override val limit: Int,

  @Json(name = "offset")
  override val offset: Int,

  @Json(name = "total")
  override val total: Int

) : PageAPI
