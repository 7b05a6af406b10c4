/*
 * Int codes for the display's three brightness levels, with Low_Off at 0.
 */
package com.ralbenor.leolib.data.model.enums

enum class DisplayBrightness(override val value: Int) : EnumValue { Low_Off(0), Medium(1), High(2) }
