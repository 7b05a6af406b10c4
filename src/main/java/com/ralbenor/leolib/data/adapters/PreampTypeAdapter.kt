/*
 * Moshi adapter pair that reads integer preamp type 0 or 1 as PreampType and writes the enum's
 * value back. Null or any other code reads as Classic.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.PreampType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class PreampTypeAdapter {
    @FromJson
    fun fromJson(value: Int?): PreampType {
        return when (value) {
            0 -> PreampType.Classic
            1 -> PreampType.Statement
            else -> PreampType.Classic
        }
    }

    @ToJson
    fun toJson(value: PreampType): Int {
        return value.value
    }
}
