/*
 * Indexes preamp channels 0 to 5, with the front channels first and LowFrequency last.
 */
package com.ralbenor.leolib.data.model.enums

enum class PreAmpChannel(override val value: Int): EnumValue {
    FrontLeft(0),
    FrontRight(1),
    FrontCentre(2),
    RearLeft(3),
    RearRight(4),
    LowFrequency(5)
}
