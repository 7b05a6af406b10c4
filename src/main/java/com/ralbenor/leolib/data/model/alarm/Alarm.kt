package com.ralbenor.leolib.data.model.alarm

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.enums.RecurrenceDays
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Alarm root document
 */
@JsonClass(generateAdapter = true)
data class Alarm(
    val enabled: Boolean = false,
    val active: Boolean = false,
    @Json(name = "datetime") val timeUTC: String = "",
    @Json(name = "datetimelocal") val timeLocal: String = "",
    val source: String = "",
    val volume: Int = 0,
    val recurrenceDays: Set<RecurrenceDays> = emptySet(),
) : Root()
