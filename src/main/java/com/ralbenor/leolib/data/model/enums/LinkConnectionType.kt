/*
 * Int codes for the link connection type, with Unknown as 0.
 */
package com.ralbenor.leolib.data.model.enums

enum class LinkConnectionType(override val value: Int) : EnumValue { Unknown(0), WBL(1), UWB(2) }
