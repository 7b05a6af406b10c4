/*
 * Decodes a weekday bitfield into a set of days, filled once at construction, and answers the
 * weekend, weekday and active-day queries from that set.
 */
package com.ralbenor.naimproduct.implementations

import com.prirador.domain.entities.alarms.AlarmRepeat
import java.util.EnumSet

class AlarmRepeatImpl(bitfield: Short): AlarmRepeat {
    private val recurrenceDays = EnumSet.noneOf(AlarmRepeat.Days::class.java)

    private fun addDay(offset: Int, value: Short, day: AlarmRepeat.Days){
        val bitToCheck = 1
        // Shifts the bit at offset down and masks it: for 96 (bits 5 and 6 set), only offsets 5
        // and 6 pass, adding SATURDAY and SUNDAY.
        if(value.toInt() shr offset and bitToCheck == bitToCheck) {
            recurrenceDays.add(day)
        }
    }

    /**
     * Bit 0 is Monday up to bit 6 for Sunday; any higher bits are ignored.
     */
    init {
        addDay(0, bitfield, AlarmRepeat.Days.MONDAY)
        addDay(1, bitfield, AlarmRepeat.Days.TUESDAY)
        addDay(2, bitfield, AlarmRepeat.Days.WEDNESDAY)
        addDay(3, bitfield, AlarmRepeat.Days.THURSDAY)
        addDay(4, bitfield, AlarmRepeat.Days.FRIDAY)
        addDay(5, bitfield, AlarmRepeat.Days.SATURDAY)
        addDay(6, bitfield, AlarmRepeat.Days.SUNDAY)
    }

    override val isWeekend: Boolean
        get() = recurrenceDays.containsAll(AlarmRepeat.Days.Weekend())

    override val isWeekdays: Boolean
        get() = recurrenceDays.containsAll(AlarmRepeat.Days.Weekdays())

    /**
     * Hands back a copy, so callers can't change the stored days.
     */
    override val activeDays: EnumSet<AlarmRepeat.Days>
        get() = recurrenceDays.clone()
}
