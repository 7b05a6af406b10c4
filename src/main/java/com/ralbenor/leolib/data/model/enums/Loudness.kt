/*
 * Int codes for loudness: Off at 0, or one of three curves numbered 1 to 3.
 */
package com.ralbenor.leolib.data.model.enums

enum class Loudness(override val value: Int) : EnumValue { Off(0), Curve1(1), Curve2(2), Curve3(3) }
