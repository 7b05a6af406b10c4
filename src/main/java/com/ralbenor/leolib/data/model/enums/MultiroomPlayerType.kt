/*
 * Distinguishes two multiroom player kinds by the integer codes 0 and 1.
 */
package com.ralbenor.leolib.data.model.enums

enum class MultiroomPlayerType(override val value: Int): EnumValue {
    SeDMP(0),
    NP800(1)
}
