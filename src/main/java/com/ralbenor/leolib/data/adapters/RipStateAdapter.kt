/*
 * Moshi adapter pair that maps an integer rip progress code to RipState and writes the enum's
 * value property back as an integer.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.RipState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RipStateAdapter {
    @FromJson
    fun fromJson(value: Int?): RipState {
        // Null or any code outside 0 to 8, such as 9, reads as Idle, the same as 0.
        return when (value) {
            0 -> RipState.Idle
            1 -> RipState.Preparing
            2 -> RipState.Discovering
            3 -> RipState.ReadingTOC
            4 -> RipState.Lookup
            5 -> RipState.Extracting
            6 -> RipState.Importing
            7 -> RipState.Cancelling
            8 -> RipState.Finished
            else -> RipState.Idle
        }
    }

    @ToJson
    fun toJson(value: RipState): Int {
        return value.value
    }
}
