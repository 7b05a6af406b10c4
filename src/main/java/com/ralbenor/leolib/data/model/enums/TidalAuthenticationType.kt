/*
 * Maps Tidal authentication types to integer codes, which are not contiguous.
 */
package com.ralbenor.leolib.data.model.enums

enum class TidalAuthenticationType(override val value: Int) : EnumValue {
    None(0),
    User(1),
    OAuth(2),
    /**
     * Code 3 is skipped, so from here each value no longer equals its ordinal.
     */
    Certified(4),
    External(128)
}
