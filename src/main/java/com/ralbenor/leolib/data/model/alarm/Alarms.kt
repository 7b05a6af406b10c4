/*
 * Holds the alarm, sleep and snooze state decoded from JSON by a Moshi-generated adapter, where
 * absent keys fall back to the constructor defaults. Server-sent updates then arrive as flat
 * string maps and are merged through copyWithSSE, which returns a new instance for each update, so
 * holders must replace their reference to see changes.
 */
package com.ralbenor.leolib.data.model.alarm

import com.ralbenor.leolib.data.adapters.DateAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class Alarms (
    @Json(name = "active") val activeAlarmUssi: String = "",
    @Json(name = "enabled") val numberOfEnabledAlarms : Int = 0,
    val autoOffEnabled: Boolean = false,
    val autoOffPeriod: Boolean = false,
    val sleepPeriod: Int = 1800,
    val sleepActive: Boolean = false,
    val sleepStartTime: Date? = null,
    val sleepEndTime: Date? = null,
    val snoozePeriod: Int = 540,
    val snoozeActive: Boolean = false,
    val snoozeStartTime: Date? = null,
    val snoozeEndTime: Date? = null,
    @Json(name = "children") val alarms : List<ChildRoot> = emptyList()
) : Root(), SSEUpdatable<Alarms> {

    companion object {
        /**
         * Shared by every instance and created only when an update first carries one of the four
         * date keys.
         */
        private val dateAdapter by lazy { DateAdapter() }
    }

    // Values missing from the update or failing to parse keep their current value; the child list is kept as is.
    override fun copyWithSSE(parameters: Map<String, String>) = with(parameters) {
        // Example: from the defaults, the map enabled=3, sleepPeriod=abc yields
        // numberOfEnabledAlarms 3 and sleepPeriod still 1800, since toIntOrNull returns null for
        // abc.
        copy(
            activeAlarmUssi = parameters["active"] ?: activeAlarmUssi,
            numberOfEnabledAlarms = parameters["enabled"]?.toIntOrNull() ?: numberOfEnabledAlarms,
            autoOffEnabled = parameters["autoOffEnabled"]?.coerceToBoolean()?: autoOffEnabled,
            autoOffPeriod = parameters["autoOffPeriod"]?.coerceToBoolean()?: autoOffPeriod,
            sleepPeriod = parameters["sleepPeriod"]?.toIntOrNull() ?: sleepPeriod,
            sleepActive = parameters["sleepActive"]?.coerceToBoolean()?: sleepActive,
            sleepStartTime = parameters["sleepStartTime"]?.let { dateAdapter.fromJson(it) }?: sleepStartTime,
            sleepEndTime = parameters["sleepEndTime"]?.let { dateAdapter.fromJson(it) }?: sleepEndTime,
            snoozePeriod = parameters["snoozePeriod"]?.toIntOrNull() ?: snoozePeriod,
            snoozeActive = parameters["snoozeActive"]?.coerceToBoolean()?: snoozeActive,
            snoozeStartTime = parameters["snoozeStartTime"]?.let { dateAdapter.fromJson(it) }?: snoozeStartTime,
            snoozeEndTime = parameters["snoozeEndTime"]?.let { dateAdapter.fromJson(it) }?: snoozeEndTime,
        )
    }
}
