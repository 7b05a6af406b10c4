/*
 * Moshi adapter pair that reads an integer into a set of RecurrenceDays and back, handing both
 * directions to RecurrenceDays.fromInt and toInt. The nullable parameter lets a null value reach
 * fromInt unchanged.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.RecurrenceDays
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RecurrenceDaysAdapter {
    @FromJson
    fun fromJson(value: Int?): Set<RecurrenceDays> {
        return RecurrenceDays.fromInt(value)
    }

    @ToJson
    fun toJson(value: Set<RecurrenceDays>): Int {
        return RecurrenceDays.toInt(value)
    }
}
