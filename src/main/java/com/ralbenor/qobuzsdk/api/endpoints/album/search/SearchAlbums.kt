/*
 * Top-level album search response: a required page of albums plus an optional query string.
 */
package com.ralbenor.qobuzsdk.api.endpoints.album.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SearchAlbums(
  @Json(name = "albums")
  val albums: Albums,
  @Json(name = "query")
  val query: String?
)
