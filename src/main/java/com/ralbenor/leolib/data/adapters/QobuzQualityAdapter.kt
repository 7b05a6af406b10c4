/*
 * Moshi adapter pair that converts a quality string to QobuzQuality and writes the enum's string
 * value back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.QobuzQuality
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class QobuzQualityAdapter {
    @FromJson
    fun fromJson(value: String?): QobuzQuality {
        // Matching is case-sensitive, so "veryHires" must keep its capital H. Null or any other
        // string, such as "HIRES", reads as MP3.
        return when (value) {
            "mp3" -> QobuzQuality.MP3
            "cd" -> QobuzQuality.CD
            "hires" -> QobuzQuality.Hires
            "veryHires" -> QobuzQuality.VeryHires
            else -> QobuzQuality.MP3
        }
    }

    @ToJson
    fun toJson(value: QobuzQuality): String {
        return value.value
    }
}
