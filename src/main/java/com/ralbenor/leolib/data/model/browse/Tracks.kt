/*
 * Holds a track listing as a count and a child list from JSON key "children", defaulting to 0 and
 * empty.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tracks(
  val totalCount: Int = 0,
  @Json(name = "children")
  val tracks: List<ChildRoot> = listOf()
) : Root()
