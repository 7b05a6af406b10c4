/*
 * Playlist list decoded by Moshi: a total count plus the JSON "children" array as ChildRoot
 * entries, with zero and empty defaults when absent.
 */
package com.ralbenor.leolib.data.model.playlists

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Playlists(
    val totalCount: Int = 0,
    @Json(name = "children") val playlists: List<ChildRoot> = emptyList()

): Root(), SSEUpdatable<Playlists>
{
    /**
     * Returns this same instance, so the SSE parameters leave the list unchanged.
     */
    override fun copyWithSSE(parameters: Map<String, String>): Playlists {
        return this
    }
}
