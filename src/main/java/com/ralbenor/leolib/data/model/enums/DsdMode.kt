/*
 * Int codes for the DSD mode: Native (0) or PCM (1).
 */
package com.ralbenor.leolib.data.model.enums

enum class DsdMode(override val value: Int) : EnumValue { Native(0), PCM(1) }
