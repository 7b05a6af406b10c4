/*
 * Moshi adapter pair that converts between an integer status code and MultiroomStatus. It reads by
 * the table below and writes the enum's value property.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.MultiroomStatus
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class MultiroomStatusAdapter {
    @FromJson
    fun fromJson(value: Int?): MultiroomStatus {
        // Null or any unlisted code, such as 2, reads as Error rather than Pending.
        return when (value) {
            0 -> MultiroomStatus.Pending
            1 -> MultiroomStatus.Success
            else -> MultiroomStatus.Error
        }
    }

    @ToJson
    fun toJson(value: MultiroomStatus): Int {
        return value.value
    }
}
