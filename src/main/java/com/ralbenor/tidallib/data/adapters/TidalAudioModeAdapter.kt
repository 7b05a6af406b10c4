/*
 * Moshi adapter that converts audio mode strings to TidalAudioMode and back.
 */
package com.ralbenor.tidallib.data.adapters

import com.ralbenor.tidallib.data.model.enums.TidalAudioMode
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TidalAudioModeAdapter {
    @FromJson fun fromJson(value: String?): TidalAudioMode {
        // Upper-casing first lets "dolby_atmos" match DOLBY_ATMOS. SONY_360RA maps to SONY_360,
        // and null or any other mode becomes STEREO.
        return when(value?.uppercase()) {
            "SONY_360RA" -> TidalAudioMode.SONY_360
            "DOLBY_ATMOS" -> TidalAudioMode.DOLBY_ATMOS
            else -> TidalAudioMode.STEREO
        }
    }

    @ToJson fun toJson(value: TidalAudioMode): String {
        return value.value
    }
}
