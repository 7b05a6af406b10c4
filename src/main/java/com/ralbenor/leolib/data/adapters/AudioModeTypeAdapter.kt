/*
 * Moshi adapter that converts AudioModeType to and from an integer code; toJson writes the enum's
 * value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.AudioModeType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AudioModeTypeAdapter {
    @ToJson
    fun toJson(value: AudioModeType): Int {
        return value.value
    }

    @FromJson
    fun fromJson(value: Int?): AudioModeType {
        // Codes 0–3 give the Dolby modes and 4–5 the Focal modes, and null or any other code, such
        // as 6, gives Unknown.
        return when (value) {
            0 -> AudioModeType.DolbyOff
            1 -> AudioModeType.DolbyMovie
            2 -> AudioModeType.DolbyMusic
            3 -> AudioModeType.DolbyNightMode
            4 -> AudioModeType.FocalDirect
            5 -> AudioModeType.FocalImmersive
            else -> AudioModeType.Unknown
        }
    }
}
