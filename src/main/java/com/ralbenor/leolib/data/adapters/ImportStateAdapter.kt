/*
 * Moshi decodes the integer import state code into ImportState and encodes a state as its value
 * field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.ImportState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ImportStateAdapter {
    @FromJson
    fun fromJson(value: Int?): ImportState {
        // Null and codes other than 1 and 2 decode to Idle, the same as 0.
        return when (value) {
            0 -> ImportState.Idle
            2 -> ImportState.Importing
            1 -> ImportState.Analysing
            else -> ImportState.Idle
        }
    }

    @ToJson
    fun toJson(value: ImportState): Int {
        return value.value
    }
}
