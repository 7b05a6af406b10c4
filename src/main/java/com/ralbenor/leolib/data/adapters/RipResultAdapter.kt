/*
 * Moshi adapter pair that converts an integer rip result code to RipResult and writes the enum's
 * value property back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.RipResult
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RipResultAdapter {
    @FromJson
    fun fromJson(value: Int?): RipResult {
        // Null or any code outside 0 to 4 reads as Pending, the same as 0.
        return when (value) {
            0 -> RipResult.Pending
            1 -> RipResult.Success
            2 -> RipResult.BadData
            3 -> RipResult.Cancelled
            4 -> RipResult.Failed
            else -> RipResult.Pending
        }
    }

    @ToJson
    fun toJson(value: RipResult): Int {
        return value.value
    }
}
