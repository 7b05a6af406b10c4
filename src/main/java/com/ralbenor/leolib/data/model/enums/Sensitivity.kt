/*
 * Enumerates four sensitivity settings, each carrying an integer code through EnumValue.
 */
package com.ralbenor.leolib.data.model.enums

enum class Sensitivity(override val value:Int) : EnumValue {
    Sense0V5(0),
    Sense1V0(1),
    Sense2V5(2),
    Sense6V5(3)
}
