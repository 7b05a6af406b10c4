/*
 * Moshi adapter that converts AuxMode to and from an integer code; toJson writes the enum's value
 * field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.AuxMode
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AuxModeAdapter {
    @ToJson
    fun toJson(value: AuxMode): Int {
        return value.value
    }

    @FromJson
    fun fromJson(value: Int?): AuxMode {
        // A 0, a null and any unmatched number all give Off, so a read value cannot show which of
        // these arrived.
        return when (value) {
            0 -> AuxMode.Off
            1 -> AuxMode.Subwoofer
            2 -> AuxMode.ExtStereo
            3 -> AuxMode.LRChannelOutput
            else -> AuxMode.Off
        }
    }
}
