/*
 * Int codes for a disk initialisation outcome, from None at 0 to Failure at 3.
 */
package com.ralbenor.leolib.data.model.enums

enum class DiskInitResult(override val value: Int) : EnumValue { None(0), Pending(1), Success(2), Failure(3) }
