/*
 * Maps integer transport codes 0 to 8 to TransportState for Moshi and writes the value field back
 * when serialising.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.TransportState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TransportStateAdapter {
    @FromJson
    fun fromJson(value: Int?): TransportState {
        // Null and codes outside 0 to 8 read as Unknown, the same state as code 0, so an unlisted
        // code does not make parsing fail.
        return when (value) {
            0 -> TransportState.Unknown
            1 -> TransportState.Stopped
            2 -> TransportState.Playing
            3 -> TransportState.Paused
            4 -> TransportState.Connecting
            5 -> TransportState.Stalled
            6 -> TransportState.Interrupted
            7 -> TransportState.Errored
            8 -> TransportState.Transitioning
            else -> TransportState.Unknown
        }
    }

    @ToJson
    fun toJson(value: TransportState): Int {
        return value.value
    }
}
