/*
 * Moshi adapter pair that reads an integer output-connection code into OutputConnections and
 * writes the enum's value property back as an integer.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.OutputConnections
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class OutputConnectionsAdapter {
    @FromJson
    fun fromJson(value: Int?): OutputConnections {
        // Matching is by exact value only. Unlisted codes such as 2 or 65, and null, all read as
        // RCA, the same as 0.
        return when (value) {
            0 -> OutputConnections.RCA
            1 -> OutputConnections.BANANA
            4 -> OutputConnections.DIN
            6 -> OutputConnections.DIN_RCA
            8 -> OutputConnections.BNC
            16 -> OutputConnections.TOSLINK
            32 -> OutputConnections.JACK
            64 -> OutputConnections.XLR
            66 -> OutputConnections.XLR_RCA
            else -> OutputConnections.RCA
        }
    }

    @ToJson
    fun toJson(value: OutputConnections): Int {
        return value.value
    }
}
