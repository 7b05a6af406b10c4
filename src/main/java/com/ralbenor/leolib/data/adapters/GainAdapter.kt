/*
 * Moshi maps the integer gain code to Gain; toJson also accepts a null Gain and writes null.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.Gain
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class GainAdapter {
    @FromJson
    fun fromJson(value: Int?): Gain {
        // Only 1 is High; every other code and null read as Low.
        return when (value) {
            1 -> Gain.High
            else -> Gain.Low
        }
    }

    @ToJson
    fun toJson(value: Gain?): Int? {
        return value?.value
    }
}
