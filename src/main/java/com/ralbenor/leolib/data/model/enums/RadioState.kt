/*
 * Codes the radio state as an integer, from Idle at 0 to Initialising at 3.
 */
package com.ralbenor.leolib.data.model.enums

enum class RadioState(override val value: Int): EnumValue {
    Idle(0),
    Playing(1),
    Scanning(2),
    Initialising(3)
}
