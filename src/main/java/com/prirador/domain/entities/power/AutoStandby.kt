/*
 * Lists the allowed standby timeouts in minutes, from 0 up to 1440 (one day).
 */
package com.prirador.domain.entities.power

@Suppress("unused")
enum class AutoStandby(val minutes: Int) {
    NEVER(0),
    FIVE_MINS(5),
    TEN_MINS(10),
    TWENTY_MINS(20),
    THIRTY_MINS(30),
    ONE_HOUR(60),
    TWO_HOURS(120),
    FOUR_HOURS(240),
    SIX_HOURS(360),
    EIGHT_HOURS(480),
    TEN_HOURS(600),
    TWLEVE_HOURS(720),
    TWENTY_FOUR_HOURS(1440);

    companion object {
        /**
         * Returns null for any value not in the table, so 15 gives null.
         */
        fun getOption(minutes: Int): AutoStandby? {
            return entries.firstOrNull { it.minutes == minutes }
        }
    }
}
