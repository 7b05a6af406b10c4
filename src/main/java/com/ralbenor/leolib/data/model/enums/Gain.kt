/*
 * Int codes for the two gain settings, Low (0) and High (1).
 */
package com.ralbenor.leolib.data.model.enums

enum class Gain(override val value: Int) : EnumValue { Low(0), High(1) }
