/*
 * Exposes an alarm's repeat days as a set of Days alongside isWeekend and isWeekdays flags, while
 * the Days companion builds the common weekend, weekday and whole-week sets.
 */
package com.prirador.domain.entities.alarms

import java.util.EnumSet

interface AlarmRepeat {
    val activeDays: EnumSet<Days>
    val isWeekend: Boolean
    val isWeekdays: Boolean

    enum class Days {
        MONDAY,
        TUESDAY,
        WEDNESDAY,
        THURSDAY,
        FRIDAY,
        SATURDAY,
        SUNDAY;

        companion object {
            /**
             * Each call builds a new mutable EnumSet, so a caller can change its result without
             * affecting other callers.
             */
            fun Weekend(): EnumSet<Days> = EnumSet.of(SATURDAY, SUNDAY)
            fun Weekdays(): EnumSet<Days> = EnumSet.of(MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY)
            fun AllWeek(): EnumSet<Days> = EnumSet.allOf(Days::class.java)
        }
    }
}
