package com.ralbenor.leolib.data.model.enums

/**
 * Implicated stage for Soak dynamic range test
 */
enum class Soak(override val value:Int) : EnumValue {
    /**
     * None (0) means no stage is implicated in the Soak test.
     */
    None(0),
    Preamble(1),
    Headphone(2),
    InputRelays(3),
    OutputRelays(4),
    PowerSupply(5)
}
