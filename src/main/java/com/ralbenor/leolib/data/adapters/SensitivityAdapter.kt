/*
 * Converts integer sensitivity codes 0 to 3 to Sensitivity for Moshi and back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.Sensitivity
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class SensitivityAdapter {
    @FromJson
    fun fromJson(value: Int?): Sensitivity {
        // A null or out-of-range code falls back to Sense0V5, the same as code 0.
        return when (value) {
            0 -> Sensitivity.Sense0V5
            1 -> Sensitivity.Sense1V0
            2 -> Sensitivity.Sense2V5
            3 -> Sensitivity.Sense6V5
            else -> Sensitivity.Sense0V5
        }
    }

    @ToJson
    fun toJson(value: Sensitivity?): Int? {
        return value?.value
    }
}
