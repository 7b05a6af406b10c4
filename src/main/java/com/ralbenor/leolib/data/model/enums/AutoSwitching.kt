/*
 * Int codes for the three auto-switching levels, from Off at 0 to Automatic at 2.
 */
package com.ralbenor.leolib.data.model.enums

enum class AutoSwitching(override val value: Int) : EnumValue { Off(0), SemiAutomatic(1), Automatic(2) }
