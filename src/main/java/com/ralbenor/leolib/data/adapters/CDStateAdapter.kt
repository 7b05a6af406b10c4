/*
 * Moshi decodes integer CD state codes into CDState and encodes a state as its value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.CDState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class CDStateAdapter {
    @FromJson
    fun fromJson(value: Int?): CDState {
        // Besides 2 to 4, only -1 is matched (Error); null, 0, 1 and any other code become
        // Unknown.
        return when (value) {
            4-> CDState.Loaded
            3-> CDState.Loading
            2-> CDState.Empty
            -1 -> CDState.Error
            else -> CDState.Unknown
        }
    }

    @ToJson
    fun toJson(value: CDState): Int {
        return value.value
    }
}
