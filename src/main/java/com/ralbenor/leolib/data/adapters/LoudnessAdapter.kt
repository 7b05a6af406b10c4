/*
 * Moshi maps integer loudness codes 0 to 3 to Loudness and back, and both directions allow null.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.Loudness
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LoudnessAdapter {
    @FromJson
    fun fromJson(value: Int?): Loudness? {
        // Unlisted codes decode to null, not to Off, so a missing curve stays distinguishable from
        // Off.
        return when (value) {
            0 -> Loudness.Off
            1 -> Loudness.Curve1
            2 -> Loudness.Curve2
            3 -> Loudness.Curve3
            else -> null
        }
    }

    @ToJson
    fun toJson(value: Loudness?): Int? {
        return value?.value
    }
}
