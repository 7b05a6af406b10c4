/*
 * Moshi adapter pair that reads an integer code as MultiroomState and writes the enum's own value
 * property back as an integer.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.MultiroomState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class MultiroomStateAdapter {
    @FromJson
    fun fromJson(value: Int?): MultiroomState {
        // Null, and unlisted codes such as 3, read as NotConnected, the same as 0.
        return when (value) {
            0 -> MultiroomState.NotConnected
            1 -> MultiroomState.Master
            2 -> MultiroomState.Client
            else -> MultiroomState.NotConnected
        }
    }

    @ToJson
    fun toJson(value: MultiroomState): Int {
        return value.value
    }
}
