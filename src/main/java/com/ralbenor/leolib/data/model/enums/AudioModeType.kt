/*
 * Int codes for the Dolby and Focal audio modes; Unknown is -1, so each entry's ordinal is one
 * more than its value.
 */
package com.ralbenor.leolib.data.model.enums

enum class AudioModeType(val value: Int) { Unknown(-1), DolbyOff(0), DolbyMovie(1), DolbyMusic(2), DolbyNightMode(3), FocalDirect(4), FocalImmersive(5) }
