/*
 * Moshi maps the integer DSD mode code to DsdMode and back through its value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.DsdMode
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DsdModeAdapter {
    @FromJson
    fun fromJson(value: Int?): DsdMode {
        // Only 1 means PCM; any other code or null gives Native.
        return when (value) {
            1 -> DsdMode.PCM
            else -> DsdMode.Native
        }
    }

    @ToJson
    fun toJson(value: DsdMode): Int {
        return value.value
    }
}
