/*
 * Holds one audio mode's settings, decoded from JSON by Moshi and refreshed from server-sent event
 * parameters. Each update builds a new immutable copy; any key that is missing or fails to parse
 * keeps its previous value.
 */
package com.ralbenor.leolib.data.model.audioprocessing

import com.ralbenor.leolib.data.adapters.AudioModeTypeAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.AudioModeType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioMode(
    @Json(name = "audioMode") val type: AudioModeType,
    val selectable: Boolean,
    val loudness: Boolean,
    val virtualiser: Boolean,
    val voice: Float,
    val voiceMax: Float,
    val voiceMin: Float,
    val voiceStep: Float,
    val eqMax: Float,
    val eqMin: Float,
    val eqStep: Float,
    val eqBass: Float,
    val eqMid: Float,
    val eqTreble: Float,
    val trimMax: Float,
    val trimMin: Float,
    val trimStep: Float,
    @Json(name = "trimLFE") val trimLfe: Float,
    val trimSurround: Float,
    val trimHeight: Float,
    val trimWidth: Float
) : Root(), SSEUpdatable<AudioMode> {

    private companion object {
        /**
         * All instances share this one adapter, created lazily on the first update that carries an
         * integer "audioMode".
         */
        val audioModeTypeAdapter by lazy { AudioModeTypeAdapter() }
    }

    /**
     * Event keys use the JSON spellings, so trimLfe reads "trimLFE". Mode type is parsed as an Int
     * and then mapped by the adapter; a non-integer value keeps the current type. For example,
     * {"voice":"3.5","eqBass":"x"} sets voice to 3.5, leaves eqBass unchanged because "x" is not a
     * float, and copies every other field as is.
     */
    override fun copyWithSSE(parameters: Map<String, String>) =
        copy(
            type = parameters["audioMode"]?.toIntOrNull()
                ?.let { audioModeTypeAdapter.fromJson(it) }
                ?: type,
            selectable = parameters["selectable"]?.coerceToBoolean() ?: selectable,
            loudness = parameters["loudness"]?.coerceToBoolean() ?: loudness,
            virtualiser = parameters["virtualiser"]?.coerceToBoolean() ?: virtualiser,
            voice = parameters["voice"]?.toFloatOrNull() ?: voice,
            voiceMax = parameters["voiceMax"]?.toFloatOrNull() ?: voiceMax,
            voiceMin = parameters["voiceMin"]?.toFloatOrNull() ?: voiceMin,
            voiceStep = parameters["voiceStep"]?.toFloatOrNull() ?: voiceStep,
            eqMax = parameters["eqMax"]?.toFloatOrNull() ?: eqMax,
            eqMin = parameters["eqMin"]?.toFloatOrNull() ?: eqMin,
            eqStep = parameters["eqStep"]?.toFloatOrNull() ?: eqStep,
            eqBass = parameters["eqBass"]?.toFloatOrNull() ?: eqBass,
            eqMid = parameters["eqMid"]?.toFloatOrNull() ?: eqMid,
            eqTreble = parameters["eqTreble"]?.toFloatOrNull() ?: eqTreble,
            trimMax = parameters["trimMax"]?.toFloatOrNull() ?: trimMax,
            trimMin = parameters["trimMin"]?.toFloatOrNull() ?: trimMin,
            trimStep = parameters["trimStep"]?.toFloatOrNull() ?: trimStep,
            trimLfe = parameters["trimLFE"]?.toFloatOrNull() ?: trimLfe,
            trimSurround = parameters["trimSurround"]?.toFloatOrNull() ?: trimSurround,
            trimHeight = parameters["trimHeight"]?.toFloatOrNull() ?: trimHeight,
            trimWidth = parameters["trimWidth"]?.toFloatOrNull() ?: trimWidth
        )

}
