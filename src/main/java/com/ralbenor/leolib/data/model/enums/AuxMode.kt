/*
 * Int codes for the aux output mode, with Off as 0 and three output choices after it.
 */
package com.ralbenor.leolib.data.model.enums

enum class AuxMode(override val value: Int) : EnumValue { Off(0), Subwoofer(1), ExtStereo(2), LRChannelOutput(3) }
