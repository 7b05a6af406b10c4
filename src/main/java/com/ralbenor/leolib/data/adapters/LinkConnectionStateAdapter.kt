/*
 * Moshi decodes the integer link connection state into LinkConnectionState and encodes a state as
 * its value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.LinkConnectionState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LinkConnectionStateAdapter {
    @FromJson
    fun fromJson(value: Int?): LinkConnectionState {
        // Null and codes outside 0 to 2 fall back to Disconnected, the same as 0.
        return when (value) {
            0 -> LinkConnectionState.Disconnected
            2 -> LinkConnectionState.Connected
            1 -> LinkConnectionState.Connecting
            else -> LinkConnectionState.Disconnected
        }
    }

    @ToJson
    fun toJson(value: LinkConnectionState): Int {
        return value.value
    }
}
