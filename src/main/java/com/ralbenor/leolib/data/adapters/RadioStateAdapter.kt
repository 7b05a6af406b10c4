/*
 * Moshi adapter pair that converts an integer radio state code to RadioState and writes the enum's
 * value property back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.RadioState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RadioStateAdapter {
    @FromJson
    fun fromJson(value: Int?): RadioState {
        // Null or any code outside 0 to 3 reads as Idle.
        return when (value) {
            0 -> RadioState.Idle
            1 -> RadioState.Playing
            2 -> RadioState.Scanning
            3 -> RadioState.Initialising
            else -> RadioState.Idle
        }
    }

    @ToJson
    fun toJson(value: RadioState): Int {
        return value.value
    }
}
