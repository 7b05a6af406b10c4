/*
 * Holds a total count and a list of Favourite entries read from the "children" key. Applying SSE
 * parameters returns the same instance unchanged.
 */
package com.ralbenor.leolib.data.model.favourites

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Favourites(
    val totalCount: Int = 0,
    @Json(name = "children")
    val favourites: List<Favourite> = emptyList()
) : Root(), SSEUpdatable<Favourites> {

    override fun copyWithSSE(parameters: Map<String, String>): Favourites {
        return this
    }
}
