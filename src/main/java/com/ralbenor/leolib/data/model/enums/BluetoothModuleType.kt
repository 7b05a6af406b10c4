/*
 * Int codes for whether the Bluetooth module is external (0) or integrated (1).
 */
package com.ralbenor.leolib.data.model.enums

enum class BluetoothModuleType(override val value: Int) : EnumValue { EXTERNAL(0), INTEGRATED(1) }
