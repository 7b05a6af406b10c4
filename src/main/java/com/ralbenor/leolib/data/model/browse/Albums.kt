/*
 * Holds a total count and the albums list read from JSON key children, defaulting to zero and
 * empty.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Albums(
    val totalCount: Int = 0,
    @Json(name = "children") val albums: List<ChildAlbum>  = emptyList()
) : Root(), SSEUpdatable<Albums> {

    /**
     * Ignores the SSE parameters and returns this same instance.
     */
    override fun copyWithSSE(parameters: Map<String, String>): Albums {
        return this
    }

}
