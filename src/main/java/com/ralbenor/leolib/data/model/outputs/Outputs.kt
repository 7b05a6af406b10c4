/*
 * Holds the outputs settings (loudness, its enabled flag, room position and a list of child roots)
 * and makes updated copies from server-sent event parameters. Decoding those event values is done
 * by adapters shared through the companion object.
 */
package com.ralbenor.leolib.data.model.outputs

import com.ralbenor.leolib.data.adapters.LoudnessAdapter
import com.ralbenor.leolib.data.adapters.RoomPositionAdapter
import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.Loudness
import com.ralbenor.leolib.data.model.enums.RoomPosition
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Outputs(
    val loudness: Loudness? = null,
    val loudnessEnabled: Boolean? = null,
    @Json(name = "position")
    val roomPosition: RoomPosition? = null,
    @Json(name = "children")
    val outputs: List<ChildRoot> = listOf()
) : Root(), SSEUpdatable<Outputs> {

    /**
     * Only loudness and position are taken from the map, each parsed as an Int and converted by
     * its adapter; a missing key or a non-integer string such as "on" keeps the current value, and
     * loudnessEnabled and outputs are always carried over unchanged.
     */
    override fun copyWithSSE(parameters: Map<String, String>) =
        this.copy(
            loudness = parameters["loudness"]?.toIntOrNull()?.let {
                loudnessAdapter.fromJson(it)
            } ?: this.loudness,
            roomPosition = parameters["position"]?.toIntOrNull()?.let {
                roomPositionAdapter.fromJson(it)
            } ?: this.roomPosition
        )

    companion object {
        // Created on first use and shared by every instance.
        private val loudnessAdapter by lazy { LoudnessAdapter() }
        private val roomPositionAdapter by lazy { RoomPositionAdapter() }
    }
}
