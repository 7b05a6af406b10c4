/*
 * Codes the power mode as Low at 0 and Audiophile at 1.
 */
package com.ralbenor.leolib.data.model.enums

enum class PowerMode(override val value: Int): EnumValue {
    Low(0),
    Audiophile(1)
}
