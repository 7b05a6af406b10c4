/*
 * Holds room EQ settings read by a generated Moshi adapter, with calibration profiles taken from
 * the JSON key children. copyWithSSE builds an updated copy from string parameters, keeping the
 * current value for any key that is absent or fails to parse.
 */
package com.ralbenor.leolib.data.model.roomcorrection

import com.ralbenor.leolib.data.adapters.RoomEQStateAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.RoomEQState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Constructor defaults fill in any key missing from the JSON.
 */
@JsonClass(generateAdapter = true)
data class RoomEQ(
    val correctionDepth: Int = 0,
    val keepAliveTimeout: Int = 0,
    val state: RoomEQState = RoomEQState.Offline,
    val current: String = "",
    val filtersBypass: Boolean = false,
    val commands: String = "",
    @Json(name = "children") val calibrationProfiles: List<ChildRoot> = listOf()
) : SSEUpdatable<RoomEQ>, Root() {
    /**
     * The update is per key: correctionDepth "abc" gives toIntOrNull null and keeps the old value.
     * state becomes an int passed to a new RoomEQStateAdapter, falling back when that yields null.
     * calibrationProfiles is never changed here.
     */
    override fun copyWithSSE(parameters: Map<String, String>): RoomEQ {
        return copy(
            correctionDepth = parameters["correctionDepth"]?.toIntOrNull() ?: correctionDepth,
            keepAliveTimeout = parameters["keepAliveTimeout"]?.toIntOrNull() ?: keepAliveTimeout,
            state = parameters["state"]?.let { RoomEQStateAdapter().fromJson(it.toIntOrNull()) } ?: state,
            current = parameters["current"] ?: current,
            filtersBypass = parameters["filtersBypass"]?.coerceToBoolean() ?: filtersBypass,
            commands = parameters["commands"] ?: commands,
        )
    }
}
