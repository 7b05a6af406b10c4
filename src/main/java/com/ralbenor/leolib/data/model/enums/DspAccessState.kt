/*
 * Int codes for the DSP access state: Offline (0), LoadingProfile (1) or Ready (2).
 */
package com.ralbenor.leolib.data.model.enums

enum class DspAccessState(override val value: Int) : EnumValue { Offline(0), LoadingProfile(1), Ready(2) }
