/*
 * Read-only view of an alarm: on/off state, time of day, volume, repeat rule, own id and source
 * preset id.
 */
package com.prirador.domain.entities.alarms

import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.PresetId

import java.util.Calendar

interface Alarm {
    val isEnabled: Boolean
    val name: String
    val time: Calendar
    val volume: Short
    val repeat: AlarmRepeat
    val id: AlarmId
    val source: PresetId
}
