package com.ralbenor.leolib.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Moshi adapter for nullable Boolean values
 * Reads integers (1) or strings ("1"/"true") as Boolean; anything else becomes null
 */
class NullableBooleanAdapter {
    @FromJson
    fun fromJson(value: Any?): Boolean? {
        // True only for numeric 1, or for "1" or "true" in any case. Other numbers and strings give
        // false, and other types give null.
        return when (value) {
            is Number -> value.toDouble() == 1.0
            is String -> value == "1" || value.toBoolean()
            else -> null
        }
    }

    @ToJson
    fun toJson(value: Boolean?): Int? {
        // Serialized as an integer
        return when (value) {
            true -> 1
            false -> 0
            null -> null
        }
    }
}
