/*
 * Codes the preamp type as Classic at 0 or Statement at 1.
 */
package com.ralbenor.leolib.data.model.enums

enum class PreampType(override val value: Int): EnumValue {
    Classic(0),
    Statement(1)
}
