/*
 * Int codes for the automation type: None (0), RC5 (1) or Zigbee (2).
 */
package com.ralbenor.leolib.data.model.enums

enum class AutomationType(override val value: Int) : EnumValue { None(0), RC5(1), Zigbee(2) }
