/*
 * Moshi maps the integer multiroom player type to MultiroomPlayerType and back through its value
 * field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.MultiroomPlayerType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class MultiroomPlayerTypeAdapter {
    @FromJson
    fun fromJson(value: Int?): MultiroomPlayerType {
        // Only 0 selects SeDMP; null and every other code decode to NP800.
        return when (value) {
            0 -> MultiroomPlayerType.SeDMP
            else -> MultiroomPlayerType.NP800
        }
    }

    @ToJson
    fun toJson(value: MultiroomPlayerType): Int {
        return value.value
    }
}
