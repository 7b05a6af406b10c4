/*
 * Models the audio-processing state that Moshi parses from JSON, and refreshes it from server-sent
 * event parameters. copyWithSSE builds a new instance with copy, taking each field from the string
 * map when its key is present and parses, and otherwise keeping the current value. The DSP access
 * state arrives as an integer string and is mapped through one shared adapter.
 */
package com.ralbenor.leolib.data.model.audioprocessing

import com.ralbenor.leolib.data.adapters.DspAccessStateAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.DspAccessState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only "auto", "current", "state" and the two DSP counters use renamed JSON keys; the other
 * properties use their Kotlin names.
 */
@JsonClass(generateAdapter = true)
data class AudioProcessing(
    @Json(name = "auto") val autoSelectAudioMode: Boolean,

    val distanceLSideWall: Int,
    val distanceRSideWall: Int,
    val distanceLListener: Int,
    val distanceCentreFloor: Int,
    val distanceCentreCeiling: Int,
    @Json(name = "current") val currentAudioMode: String,

    @Json(name = "state") val dspAccessState: DspAccessState,
    @Json(name = "DSPFlashAccessFaults") val dspFlashAccessFaults: Int,
    @Json(name = "DSPRegisterAccessFailures") val dspRegisterAccessFailures: Int,

    val children: List<AudioModeItem>

    ) : Root(), SSEUpdatable<AudioProcessing> {

    @JsonClass(generateAdapter = true)
    data class AudioModeItem(
        var selectable: Boolean
    ) : ChildRoot()

    /**
     * A missing or unparseable key keeps the old value: for "distanceLSideWall" = "abc",
     * toIntOrNull gives null, so the distance stays. The children list is never changed here.
     */
    override fun copyWithSSE(parameters: Map<String, String>) = copy(
        autoSelectAudioMode = parameters["auto"]?.coerceToBoolean() ?: autoSelectAudioMode,
        distanceLSideWall = parameters["distanceLSideWall"]?.toIntOrNull() ?: distanceLSideWall,
        distanceRSideWall = parameters["distanceRSideWall"]?.toIntOrNull() ?: distanceRSideWall,
        distanceLListener = parameters["distanceLListener"]?.toIntOrNull() ?: distanceLListener,
        distanceCentreFloor = parameters["distanceCentreFloor"]?.toIntOrNull() ?: distanceCentreFloor,
        distanceCentreCeiling = parameters["distanceCentreCeiling"]?.toIntOrNull() ?: distanceCentreCeiling,
        currentAudioMode = parameters["current"] ?: currentAudioMode,
        dspAccessState = parameters["state"]?.toIntOrNull()?.let { dspAccessStateAdapter.fromJson(it) } ?: dspAccessState,
        dspFlashAccessFaults = parameters["DSPFlashAccessFaults"]?.toIntOrNull() ?: dspFlashAccessFaults,
        dspRegisterAccessFailures = parameters["DSPRegisterAccessFailures"]?.toIntOrNull() ?: dspRegisterAccessFailures
    )

    companion object {
        // Created only on first use, when an event carries a numeric "state".
        private val dspAccessStateAdapter by lazy { DspAccessStateAdapter() }
    }
}
