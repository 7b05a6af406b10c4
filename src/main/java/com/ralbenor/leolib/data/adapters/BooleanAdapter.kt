/*
 * Moshi reads loosely typed JSON flags into Boolean and writes each Boolean back as the integer 1
 * or 0.
 */
package com.ralbenor.leolib.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BooleanAdapter {
    @FromJson
    fun fromJson(value: Any?): Boolean {
        // A number is true only when it equals 1, so 1.0 is true and 2 is false; null and other
        // types give false.
        return when (value) {
            is Number -> value.toDouble() == 1.0

            // `1` is also accepted when it arrives as a `String`
            is String -> if (value == "1") true else value.toBoolean()
            is Boolean -> value
            else -> false
        }
    }

    @ToJson
    fun toJson(value: Boolean): Int {
        return if (value) 1 else 0
    }
}
