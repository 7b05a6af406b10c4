package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.RadioState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The device field "multiroomMaster" is read into shouldShowMultiroom, and subclasses repeat the
 * same rename on their own overrides.
 */
abstract class Input(
    override var disabled: Boolean = false,
    override var alias: String? = null,
    override var autoDim: Boolean? = null,
    @Json(name = "multiroomMaster")
    override var shouldShowMultiroom: Boolean = false,
    override var selectable: Boolean = false
) : Root() {

    @JsonClass(generateAdapter = true)
    data class DAB(
        override var disabled: Boolean = false,
        override var alias: String? = null,
        override var autoDim: Boolean? = null,
        @Json(name = "multiroomMaster")
        override var shouldShowMultiroom: Boolean = false,
        override var selectable: Boolean = false,
        val state: RadioState = RadioState.Idle,
        @Json(name = "totalCount")
        val foundStationCount: Int = 0,
        val scanProgress: Int = 0,
        val stationName: String = "",
        @Json(name = "description")
        val stationDescription: String = "",
        @Json(name = "genre")
        val stationGenre: String = "",
        val signalStrength: Int = 0,
        val stereo: Boolean = true,
        @Json(name = "current")
        val currentStationUssi: String = "",
        @Json(name = "children")
        val foundStations: List<ChildRoot> = listOf()
    ) : Input(), SSEUpdatable<DAB> {
        // Values missing from the SSE parameters keep their current value; the found stations are never replaced.
        override fun copyWithSSE(parameters: Map<String, String?>): DAB {
            // SSE keys use the wire names, not the property names, so "totalCount" updates
            // foundStationCount. A number that fails toIntOrNull keeps the old value, but a
            // present "state" always goes to radioStateAdapter, even when it is not an integer and
            // arrives as null.
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: disabled,
                alias = parameters["alias"] ?: alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean() ?: shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,
                state = if (parameters["state"] == null) state else radioStateAdapter.fromJson(parameters["state"]?.toIntOrNull()),
                foundStationCount = parameters["totalCount"]?.toIntOrNull() ?: foundStationCount,
                scanProgress = parameters["scanProgress"]?.toIntOrNull() ?: scanProgress,
                stationName = parameters["stationName"] ?: stationName,
                stationDescription = parameters["description"] ?: stationDescription,
                stationGenre = parameters["genre"] ?: stationGenre,
                signalStrength = parameters["signalStrength"]?.toIntOrNull() ?: signalStrength,
                stereo = parameters["stereo"]?.coerceToBoolean() ?: stereo,
                currentStationUssi = parameters["current"] ?: currentStationUssi
            )
        }
    }
}
