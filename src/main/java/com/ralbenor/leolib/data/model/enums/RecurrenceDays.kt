/*
 * Maps days of the week to single bits and converts between a bitmask and a set of days. The
 * companion's fromInt and toInt work from ordinal shifts, and these match each day's value only
 * while Monday to Sunday stay in declaration order.
 */
package com.ralbenor.leolib.data.model.enums

enum class RecurrenceDays(override val value: Int): EnumValue {
    Monday(0x01),
    Tuesday(0x02),
    Wednesday(0x04),
    Thursday(0x08),
    Friday(0x10),
    Saturday(0x20),
    Sunday(0x40);

    companion object {
        /**
         * Bit n of value selects the day with ordinal n. For 0x21, bits 0 and 5 give Monday and
         * Saturday; bits above 6 are ignored, and null gives an empty set.
         */
        fun fromInt(value: Int?): Set<RecurrenceDays> {
            if (value == null) return setOf()

            return daily.filter {
                (value shr it.ordinal) and 0x01 == 0x01
            }.toSet()
        }

        /**
         * Adds one bit per day, so Monday and Saturday give 1 + 32 = 33, and an empty set gives 0;
         * a set cannot hold a duplicate day that would double a bit.
         */
        fun toInt(days: Set<RecurrenceDays>): Int {
            return days.map { 0x01 shl it.ordinal }.sum()
        }

        /**
         * True only for exactly Monday to Friday; adding Saturday, or leaving out any weekday,
         * makes it false.
         */
        fun isWeekday(days: Set<RecurrenceDays>): Boolean {
            return days.containsAll(weekdays) && days.minus(weekdays).isEmpty()
        }

        fun isWeekend(days: Set<RecurrenceDays>): Boolean {
            return days.containsAll(weekend) && days.minus(weekend).isEmpty()
        }

        /**
         * A set can hold no other members, so this is true only when all seven days are present.
         */
        fun isDaily(days: Set<RecurrenceDays>): Boolean {
            return days.containsAll(daily)
        }

        val weekend = setOf(Saturday, Sunday)
        val weekdays = setOf(Monday, Tuesday, Wednesday, Thursday, Friday)
        val daily = setOf(Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday)
    }
}
