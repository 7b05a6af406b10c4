/*
 * Moshi adapter pair that reads a string interface type into NetworkInterfaceType and writes the
 * enum's string value back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.NetworkInterfaceType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class NetworkInterfaceTypeAdapter {
    @FromJson
    fun fromJson(value: String?): NetworkInterfaceType {
        // Matching is exact and case-sensitive. Null or any other string, such as
        // "network/WIRELESS", reads as Wired.
        return when (value) {
            "network/wireless" -> NetworkInterfaceType.Wireless
            "network/wired" -> NetworkInterfaceType.Wired
            else -> NetworkInterfaceType.Wired
        }
    }

    @ToJson
    fun toJson(value: NetworkInterfaceType): String {
        return value.value
    }
}
