/*
 * Maps integer soak codes 0 to 5 to Soak for Moshi, and writes each value's own code back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.Soak
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class SoakAdapter {
    @FromJson
    fun fromJson(value: Int?): Soak {
        // Null or unknown codes read as Soak.None, like code 0.
        return when (value) {
            0 -> Soak.None
            1 -> Soak.Preamble
            2 -> Soak.Headphone
            3 -> Soak.InputRelays
            4 -> Soak.OutputRelays
            5 -> Soak.PowerSupply
            else -> Soak.None
        }
    }

    @ToJson
    fun toJson(value: Soak): Int {
        return value.value
    }
}
