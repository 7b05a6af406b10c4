/*
 * Codes a rip result, with Pending at 0 ahead of Success and the failure kinds.
 */
package com.ralbenor.leolib.data.model.enums

enum class RipResult(override val value: Int): EnumValue {
    Pending(0),
    Success(1),
    BadData(2),
    Cancelled(3),
    Failed(4)
}
