/*
 * Room-calibration state that Moshi builds from JSON and that server-sent events can then patch.
 * copyWithSSE takes a string map, reads only the keys it knows, and returns a new copy. Any value
 * that is missing or cannot be converted keeps the current field. The phase list read from the
 * JSON "children" key is carried over unchanged by every patch.
 */
package com.ralbenor.leolib.data.model.roomcorrection

import com.ralbenor.leolib.data.adapters.RoomCalStateAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.RoomCalState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi fills in the defaults for fields the JSON leaves out. stepCount starts at 6, while every
 * other count and index starts at 0.
 */
@JsonClass(generateAdapter = true)
data class RoomCal(
    val alias: String = "",
    val date: String = "",
    val state: RoomCalState = RoomCalState.Uncalibrated,
    val testTone: Boolean = false,
    val phaseCount: Int = 0,
    val phaseIndex: Int = 0,
    val phaseUssi: String = "",
    val stepCount: Int = 6,
    val stepIndex: Int = 0,
    val stepProperty: String = "",
    val distanceLBackWall: Int = 0,
    val distanceLSideWall: Int = 0,
    val distanceLListener: Int = 0,
    val distanceRBackWall: Int = 0,
    val distanceRSideWall: Int = 0,
    val distanceSeparation: Int = 0,
    val commands: String = "",
    @Json(name = "children")
    val calibrationPhases: List<RoomCalPhase> = listOf()
) : Root(), SSEUpdatable<RoomCal> {
    /**
     * Each field is looked up by its own name. Number fields go through toIntOrNull, so
     * {"phaseIndex":"2","stepIndex":"x"} gives phaseIndex 2 and leaves stepIndex as it was.
     */
    override fun copyWithSSE(parameters: Map<String, String>): RoomCal {
        // For state, the text is parsed to Int and passed to the adapter; if the adapter yields
        // null, the current state is kept. testTone likewise keeps its value when coerceToBoolean
        // yields null.
        return this.copy(
            alias = parameters["alias"] ?: this.alias,
            date = parameters["date"] ?: this.date,
            state = parameters["state"]?.let { RoomCalStateAdapter().fromJson(it.toIntOrNull()) } ?: this.state,
            testTone = parameters["testTone"]?.coerceToBoolean() ?: this.testTone,
            phaseCount = parameters["phaseCount"]?.toIntOrNull() ?: this.phaseCount,
            phaseIndex = parameters["phaseIndex"]?.toIntOrNull() ?: this.phaseIndex,
            phaseUssi = parameters["phaseUssi"] ?: this.phaseUssi,
            stepCount = parameters["stepCount"]?.toIntOrNull() ?: this.stepCount,
            stepIndex = parameters["stepIndex"]?.toIntOrNull() ?: this.stepIndex,
            stepProperty = parameters["stepProperty"] ?: this.stepProperty,
            distanceLBackWall = parameters["distanceLBackWall"]?.toIntOrNull() ?: this.distanceLBackWall,
            distanceLSideWall = parameters["distanceLSideWall"]?.toIntOrNull() ?: this.distanceLSideWall,
            distanceLListener = parameters["distanceLListener"]?.toIntOrNull() ?: this.distanceLListener,
            distanceRBackWall = parameters["distanceRBackWall"]?.toIntOrNull() ?: this.distanceRBackWall,
            distanceRSideWall = parameters["distanceRSideWall"]?.toIntOrNull() ?: this.distanceRSideWall,
            distanceSeparation = parameters["distanceSeparation"]?.toIntOrNull() ?: this.distanceSeparation,
            commands = parameters["commands"] ?: this.commands
        )
    }
}
