/*
 * Codes how often an event recurs, from None at 0 to Monthly at 4.
 */
package com.ralbenor.leolib.data.model.enums

enum class RecurrencePattern(override val value: Int): EnumValue {
    None(0),
    Hourly(1),
    Daily(2),
    Weekly(3),
    Monthly(4)
}
