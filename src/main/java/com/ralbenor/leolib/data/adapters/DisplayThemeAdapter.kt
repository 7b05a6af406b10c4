/*
 * Moshi reads the integer display theme code into DisplayTheme and writes a theme back as its
 * value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.DisplayTheme
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DisplayThemeAdapter {
    @FromJson
    fun fromJson(value: Int?): DisplayTheme {
        // Codes other than 1 and 2, and null, select Default.
        return when (value) {
            2 -> DisplayTheme.Green
            1 -> DisplayTheme.White
            else -> DisplayTheme.Default
        }
    }

    @ToJson
    fun toJson(value: DisplayTheme): Int {
        return value.value
    }
}
