/*
 * Codes the radio source as VTuner at 0 or NaimRadio at 1.
 */
package com.ralbenor.leolib.data.model.enums

enum class RadioSourceType(override val value: Int): EnumValue {
    VTuner(0),
    NaimRadio(1)
}
