/*
 * Defines how device alarms are read and changed: observers get the whole alarm set from a flow,
 * single alarms are looked up by id, and edits run as suspend calls.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.alarms.Alarm
import com.prirador.domain.entities.alarms.AlarmRepeat
import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.PresetId

import java.util.EnumSet

import kotlinx.coroutines.flow.Flow

interface Alarms {

    val observableAlarms: Flow<Set<Alarm>>

    /**
     * The nullable return lets an id match no alarm, so callers must handle null.
     */
    fun get(alarm: AlarmId): Alarm?

    fun alarmSet(presetId: PresetId, onCompletion: (result: Boolean) -> Unit)

    /**
     * This is the suspend form of the callback alarmSet above, and both take a preset id and give
     * back a Boolean.
     */
    suspend fun alarmSet(presetId: PresetId): Boolean

    suspend fun deleteAlarm(alarm: AlarmId)

    suspend fun enableAlarm(alarm: AlarmId, enable: Boolean)

    suspend fun createAlarm(
        hour: Int,
        minute: Int,
        days: EnumSet<AlarmRepeat.Days>,
        preset: PresetId,
        volume: Int,
        name: String
    )

    suspend fun replaceAlarm(
        alarm: AlarmId,
        hour: Int,
        minute: Int,
        days: EnumSet<AlarmRepeat.Days>,
        preset: PresetId,
        volume: Int,
        name: String
    )

}
