/*
 * Maps volume mode codes 1 to 3 to VolumeMode for Moshi and back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.VolumeMode
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class VolumeModeAdapter {
    @FromJson
    fun fromJson(value: Int?): VolumeMode {
        // Code 0 is not listed, so 0, null or any other code reads as Variable.
        return when (value) {
            1 -> VolumeMode.Variable
            2 -> VolumeMode.Fixed
            3 -> VolumeMode.Hybrid

            else -> VolumeMode.Variable
        }
    }

    @ToJson
    fun toJson(value: VolumeMode): Int {
        return value.value
    }
}
