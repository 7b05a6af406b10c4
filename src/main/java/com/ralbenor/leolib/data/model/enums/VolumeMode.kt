/*
 * Volume modes whose integer codes start at 1, so each value is its ordinal plus one.
 */
package com.ralbenor.leolib.data.model.enums

/**
 * Volume Mode values
 */
enum class VolumeMode(override val value:Int) : EnumValue {
    Variable(1),
    Fixed(2),
    Hybrid(3)
}
