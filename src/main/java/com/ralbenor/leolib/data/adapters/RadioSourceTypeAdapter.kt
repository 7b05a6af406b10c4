/*
 * Moshi adapter pair that maps integer radio source 0 or 1 to RadioSourceType and writes the
 * enum's value back. Null or any other code reads as VTuner.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.RadioSourceType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RadioSourceTypeAdapter {
    @FromJson
    fun fromJson(value: Int?): RadioSourceType {
        return when (value) {
            0 -> RadioSourceType.VTuner
            1 -> RadioSourceType.NaimRadio
            else -> RadioSourceType.VTuner
        }
    }

    @ToJson
    fun toJson(value: RadioSourceType): Int {
        return value.value
    }
}
