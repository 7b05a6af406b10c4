/*
 * Int codes for the display colour theme, with Default at 0.
 */
package com.ralbenor.leolib.data.model.enums

enum class DisplayTheme(override val value: Int) : EnumValue { Default(0), White(1), Green(2) }
