/*
 * Data model for a total count plus an artist list read from the "children" key. copyWithSSE
 * ignores its parameters and returns this same instance.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Artists(
    val totalCount: Int = 0,
    @Json(name = "children")
    val artists: List<ChildArtist> = listOf(),
) : Root(), SSEUpdatable<Artists> {
    override fun copyWithSSE(parameters: Map<String, String>) = this
}
