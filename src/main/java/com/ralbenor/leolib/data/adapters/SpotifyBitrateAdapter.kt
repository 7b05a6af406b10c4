/*
 * Maps Spotify bitrate strings to SpotifyBitrate for Moshi and back through the value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.SpotifyBitrate
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class SpotifyBitrateAdapter {
    @FromJson
    fun fromJson(value: String?): SpotifyBitrate {
        // Matching is exact and case-sensitive, so "High" and null both read as Normal.
        return when (value) {
            "normal" ->SpotifyBitrate.Normal
            "high" -> SpotifyBitrate.High
            "extreme" -> SpotifyBitrate.Extreme
            else -> SpotifyBitrate.Normal
        }
    }

    @ToJson
    fun toJson(value: SpotifyBitrate): String {
        return value.value
    }
}
