/*
 * Reports the outcome of a multiroom operation as Pending, Success or Error, coded 0 to 2.
 */
package com.ralbenor.leolib.data.model.enums

enum class MultiroomStatus(override val value: Int): EnumValue {
    Pending(0),
    Success(1),
    Error(2)
}
