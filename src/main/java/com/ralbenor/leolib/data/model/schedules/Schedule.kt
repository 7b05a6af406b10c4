/*
 * Describes a schedule entry as a start date and time plus a recurrence, and every field has a
 * default so missing JSON keys deserialize.
 */
package com.ralbenor.leolib.data.model.schedules

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.RecurrenceDays
import com.ralbenor.leolib.data.model.enums.RecurrencePattern
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key for recurrencePattern is "recurrence"; recurrenceDays holds a set, so any duplicate
 * days collapse.
 */
@JsonClass(generateAdapter = true)
data class Schedule(
    val year: Int = 1,
    val month: Int = 1,
    val day: Int = 1,
    val hours: Int = 0,
    val minutes: Int = 0,
    @Json(name = "recurrence")
    val recurrencePattern: RecurrencePattern = RecurrencePattern.None,
    val recurrenceDays: Set<RecurrenceDays> = emptySet(),
    val recurrenceWeeks: Int = 0,
) : ChildRoot()
