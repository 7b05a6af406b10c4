/*
 * Moshi decodes the integer link connection type into LinkConnectionType and encodes a type as its
 * value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.LinkConnectionType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LinkConnectionTypeAdapter {
    @FromJson
    fun fromJson(value: Int?): LinkConnectionType {
        // Null and codes other than 1 and 2 decode to Unknown, the same as 0.
        return when (value) {
            0 -> LinkConnectionType.Unknown
            2 -> LinkConnectionType.UWB
            1 -> LinkConnectionType.WBL
            else -> LinkConnectionType.Unknown
        }
    }

    @ToJson
    fun toJson(value: LinkConnectionType): Int {
        return value.value
    }
}
