/*
 * Moshi adapter pair that converts a power-state string to PowerState and writes the enum's string
 * value back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.PowerState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class PowerStateAdapter {
    @FromJson
    fun fromJson(value: String?): PowerState {
        // Matching is case-sensitive, except that both "Lona" and "lona" are accepted. Null or any
        // other string, such as "ON", also reads as Lona.
        return when (value) {
            "on" -> PowerState.On
            "off" -> PowerState.Off
            "eup" -> PowerState.Eup
            "Lona", "lona" -> PowerState.Lona
            else -> PowerState.Lona
        }
    }

    @ToJson
    fun toJson(state: PowerState): String = state.value
}
