/*
 * Moshi adapter pair that converts an integer recurrence pattern to RecurrencePattern and writes
 * the enum's value property back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.RecurrencePattern
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RecurrencePatternAdapter {
    /**
     * The parameter is a non-null Int, unlike the nullable ones elsewhere, so null never reaches
     * the else branch. Codes outside 0 to 4, such as 5, read as None.
     */
    @FromJson
    fun fromJson(value: Int): RecurrencePattern {
        return when (value) {
            0 -> RecurrencePattern.None
            1 -> RecurrencePattern.Hourly
            2 -> RecurrencePattern.Daily
            3 -> RecurrencePattern.Weekly
            4 -> RecurrencePattern.Monthly
            else -> RecurrencePattern.None
        }
    }

    @ToJson
    fun toJson(value: RecurrencePattern): Int {
        return value.value
    }
}
