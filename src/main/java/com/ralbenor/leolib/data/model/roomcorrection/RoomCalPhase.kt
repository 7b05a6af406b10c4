/*
 * Models room-calibration phase settings as a sealed hierarchy: the base holds shared range, step
 * and command fields, and two concrete kinds each add a fixed row of indexed integer values. Each
 * concrete kind can be rebuilt from a string-to-string parameter map through copyWithSSE. A key
 * that is missing or fails to parse keeps the current value. Moshi generates JSON adapters for
 * both concrete kinds, and Unknown stands for a phase of neither kind.
 */
package com.ralbenor.leolib.data.model.roomcorrection

import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.JsonClass

/**
 * The shared fields are open vars so each subclass can redeclare them with its own defaults. Here
 * the base defaults are all zero, false or empty.
 */
sealed class RoomCalPhase(
    open var minimum: Int = 0,
    open var maximum: Int = 0,
    open var increment: Int = 0,
    open var modified: Boolean = false,
    open var stepCount: Int = 0,
    open var commands: String = ""
) : Root() {

    /**
     * Takes every base default (zero range, not modified, empty commands). As a data object it
     * exists as a single instance.
     */
    data object Unknown : RoomCalPhase()

    /**
     * Defaults to a range of -10 to 10 and carries six values, centre0 to centre5.
     */
    @JsonClass(generateAdapter = true)
    data class RoomCalPhaseCentre(
        override var minimum: Int = -10,
        override var maximum: Int = 10,
        override var increment: Int = 0,
        override var modified: Boolean = false,
        override var stepCount: Int = 0,
        override var commands: String = "",
        val centre0: Int = 0,
        val centre1: Int = 0,
        val centre2: Int = 0,
        val centre3: Int = 0,
        val centre4: Int = 0,
        val centre5: Int = 0
    ) : RoomCalPhase(), SSEUpdatable<RoomCalPhaseCentre> {
        /**
         * Returns a new instance and leaves this one unchanged. For example,
         * {"minimum":"-5","maximum":"x"} sets minimum to -5 but keeps maximum, because
         * "x".toIntOrNull() is null. commands is taken verbatim, so an empty string value replaces
         * the current one.
         */
        override fun copyWithSSE(parameters: Map<String, String>): RoomCalPhaseCentre = copy(
            minimum = parameters["minimum"]?.toIntOrNull() ?: minimum,
            maximum = parameters["maximum"]?.toIntOrNull() ?: maximum,
            increment = parameters["increment"]?.toIntOrNull() ?: increment,
            modified = parameters["modified"]?.coerceToBoolean() ?: modified,
            stepCount = parameters["stepCount"]?.toIntOrNull() ?: stepCount,
            commands = parameters["commands"] ?: commands,

            centre0 = parameters["centre0"]?.toIntOrNull() ?: centre0,
            centre1 = parameters["centre1"]?.toIntOrNull() ?: centre1,
            centre2 = parameters["centre2"]?.toIntOrNull() ?: centre2,
            centre3 = parameters["centre3"]?.toIntOrNull() ?: centre3,
            centre4 = parameters["centre4"]?.toIntOrNull() ?: centre4,
            centre5 = parameters["centre5"]?.toIntOrNull() ?: centre5
        )
    }

    /**
     * Defaults to a range of 0 to 0 and carries eight values, tonal0 to tonal7.
     */
    @JsonClass(generateAdapter = true)
    data class RoomCalPhaseTonal(
        override var minimum: Int = 0,
        override var maximum: Int = 0,
        override var increment: Int = 0,
        override var modified: Boolean = false,
        override var stepCount: Int = 0,
        override var commands: String = "",
        val tonal0: Int = 0,
        val tonal1: Int = 0,
        val tonal2: Int = 0,
        val tonal3: Int = 0,
        val tonal4: Int = 0,
        val tonal5: Int = 0,
        val tonal6: Int = 0,
        val tonal7: Int = 0
    ) : RoomCalPhase(), SSEUpdatable<RoomCalPhaseTonal> {
        /**
         * Follows the same keep-on-missing-or-unparsable rule as the centre variant. Map keys that
         * match no field, such as "centre0", are ignored.
         */
        override fun copyWithSSE(parameters: Map<String, String>): RoomCalPhaseTonal = copy(
            minimum = parameters["minimum"]?.toIntOrNull() ?: minimum,
            maximum = parameters["maximum"]?.toIntOrNull() ?: maximum,
            increment = parameters["increment"]?.toIntOrNull() ?: increment,
            modified = parameters["modified"]?.coerceToBoolean() ?: modified,
            stepCount = parameters["stepCount"]?.toIntOrNull() ?: stepCount,
            commands = parameters["commands"] ?: commands,

            tonal0 = parameters["tonal0"]?.toIntOrNull() ?: tonal0,
            tonal1 = parameters["tonal1"]?.toIntOrNull() ?: tonal1,
            tonal2 = parameters["tonal2"]?.toIntOrNull() ?: tonal2,
            tonal3 = parameters["tonal3"]?.toIntOrNull() ?: tonal3,
            tonal4 = parameters["tonal4"]?.toIntOrNull() ?: tonal4,
            tonal5 = parameters["tonal5"]?.toIntOrNull() ?: tonal5,
            tonal6 = parameters["tonal6"]?.toIntOrNull() ?: tonal6,
            tonal7 = parameters["tonal7"]?.toIntOrNull() ?: tonal7
        )
    }
}
