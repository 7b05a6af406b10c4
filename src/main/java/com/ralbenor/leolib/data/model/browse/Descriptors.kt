/*
 * Holds a browse result as a total count and a child list read from the JSON key "children".
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Descriptors(
  val totalCount: Int = 0,
  @Json(name = "children")
  val descriptors: List<ChildRoot> = listOf()
) : Root(), SSEUpdatable<Descriptors> {

  /**
   * Returns this same instance and ignores every parameter.
   */
  override fun copyWithSSE(parameters: Map<String, String>): Descriptors = this
}
