/*
 * Maps Tidal bitrate strings to TidalBitrate for Moshi and back through the value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.TidalBitrate
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TidalBitrateAdapter {
    @FromJson
    fun fromJson(value: String?): TidalBitrate {
        // The wire string losslessHd maps to Max; null or any unlisted string reads as Low.
        return when (value) {
            "low" -> TidalBitrate.Low
            "high" -> TidalBitrate.High
            "lossless" -> TidalBitrate.Lossless
            "losslessHd" ->TidalBitrate.Max
            else -> TidalBitrate.Low
        }
    }

    @ToJson
    fun toJson(value: TidalBitrate): String {
        return value.value
    }
}
