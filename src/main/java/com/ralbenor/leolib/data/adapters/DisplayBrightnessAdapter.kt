/*
 * Moshi reads integer display brightness levels into DisplayBrightness and writes a level back as
 * its value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.DisplayBrightness
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DisplayBrightnessAdapter {
    @FromJson
    fun fromJson(value: Int?): DisplayBrightness {
        // Only 1 and 2 are matched; 0, null and any other code give Low_Off.
        return when (value) {
            2 -> DisplayBrightness.High
            1 -> DisplayBrightness.Medium
            else -> DisplayBrightness.Low_Off
        }
    }

    @ToJson
    fun toJson(value: DisplayBrightness): Int {
        return value.value
    }
}
