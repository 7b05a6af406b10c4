/*
 * Adapts a LeoAlarm to the Alarm interface. The name, enabled flag, volume and source are copied
 * when the object is built. The recurrence bitfield is decoded by AlarmRepeatImpl, and the time
 * string is parsed on first read with the shared AlarmUtils formatter.
 */
package com.ralbenor.naimproduct.implementations

import com.prirador.domain.entities.alarms.Alarm
import com.prirador.domain.entities.alarms.AlarmRepeat
import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.PresetId
import com.ralbenor.leo.LeoAlarm
import timber.log.Timber
import java.util.Calendar
import java.util.GregorianCalendar

class AlarmImpl(alarmId: AlarmId, private val alarm: LeoAlarm) : Alarm {

    companion object {
        private const val TAG = "AlarmImpl"
    }

    private val repeatImpl: AlarmRepeatImpl by lazy {
        AlarmRepeatImpl(alarm.recurrenceDays)
    }

    override val id: AlarmId = alarmId

    override val name: String = alarm.name

    override val isEnabled: Boolean = alarm.isEnabled

    override val repeat: AlarmRepeat = repeatImpl

    override val source: PresetId = PresetIdImpl.fromFavouriteUssi(alarm.source)

    /**
     * Computed once, on first access; a string the formatter can't parse is logged and yields the
     * current time instead.
     */
    override val time: Calendar by lazy {
        try {
            GregorianCalendar().also {
                it.time = AlarmUtils.formatter.parse(alarm.time)
            }
        } catch (e: Exception) {
            Timber.e("$TAG - ${e.localizedMessage}")
            GregorianCalendar()
        }
    }

    override val volume: Short = alarm.volume
}
