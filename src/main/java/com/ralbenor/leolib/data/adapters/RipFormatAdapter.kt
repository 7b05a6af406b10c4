/*
 * Moshi adapter pair that maps rip format code 0 or 80 to RipFormat and writes the enum's value
 * back. Null and every other code read as WAV.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.RipFormat
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RipFormatAdapter {
    @FromJson
    fun fromJson(value: Int?): RipFormat = when (value) {
        0 -> RipFormat.WAV
        80 -> RipFormat.FLAC
        else -> RipFormat.WAV
    }

    @ToJson
    fun toJson(value: RipFormat): Int = value.value
}
