/*
 * Moshi adapter pair that maps integer power mode 0 or 1 to PowerMode. Null or any other code
 * reads as Low, and writing emits the enum's value.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.PowerMode
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class PowerModeAdapter {
    @FromJson
    fun fromJson(value: Int?): PowerMode {
        return when (value) {
            0 -> PowerMode.Low
            1 -> PowerMode.Audiophile
            else -> PowerMode.Low
        }
    }

    @ToJson
    fun toJson(mode: PowerMode): Int = mode.value
}
