/*
 * Moshi adapter that turns audio quality strings into TidalAudioQuality and back.
 */
package com.ralbenor.tidallib.data.adapters

import com.ralbenor.tidallib.data.model.enums.TidalAudioQuality
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TidalAudioQualityAdapter {
    @FromJson fun fromJson(value: String?): TidalAudioQuality {
        // Matching is case-insensitive. Only HI_RES is recognised, so null and every other quality
        // string read as LOSSLESS.
        return when(value?.uppercase()) {
            "HI_RES" -> TidalAudioQuality.HI_RES
            else -> TidalAudioQuality.LOSSLESS
        }
    }

    @ToJson fun toJson(value: TidalAudioQuality): String {
        return value.value
    }
}
