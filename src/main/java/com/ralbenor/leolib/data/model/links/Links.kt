/*
 * Holds a link count and a list of links read from JSON, and makes updated copies from a map of
 * string parameters.
 */
package com.ralbenor.leolib.data.model.links

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Links(
  @Json(name = "linkCount") val count: Int = 0,
  @Json(name = "children") val links: List<Link> = listOf()
) : Root(), SSEUpdatable<Links> {
  override fun copyWithSSE(parameters: Map<String, String>): Links {
    // Only count changes; a missing or non-numeric value keeps the current count.
    val count = parameters["linksCount"]?.toIntOrNull()
    return copy(
      count = count ?: this.count
    )
  }
}
