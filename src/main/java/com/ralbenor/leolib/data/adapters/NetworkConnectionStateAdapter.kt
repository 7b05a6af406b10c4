/*
 * Moshi adapter pair that maps the integer network connection code to NetworkConnectionState and
 * writes the enum's value property back as an integer.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.NetworkConnectionState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class NetworkConnectionStateAdapter {
    @FromJson
    fun fromJson(value: Int?): NetworkConnectionState {
        // Code 3 is not in the table, so it falls to Unknown, as do null and anything above 6.
        return when (value) {
            0 -> NetworkConnectionState.Connected
            1 -> NetworkConnectionState.Disconnected
            2 -> NetworkConnectionState.Connecting
            4 -> NetworkConnectionState.FailedAP
            5 -> NetworkConnectionState.FailedKey
            6 -> NetworkConnectionState.Error
            else -> NetworkConnectionState.Unknown
        }
    }

    @ToJson
    fun toJson(value: NetworkConnectionState): Int {
        return value.value
    }
}
