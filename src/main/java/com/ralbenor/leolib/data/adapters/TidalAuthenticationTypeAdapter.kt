/*
 * Maps integer Tidal authentication codes to TidalAuthenticationType for Moshi and writes the
 * value field back out.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.TidalAuthenticationType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TidalAuthenticationTypeAdapter {
    @FromJson
    fun fromJson(value: Int?): TidalAuthenticationType {
        // Only the exact codes 0, 1, 2, 4 and 128 match; anything else, for example 3 or null,
        // reads as None.
        return when (value) {
            0 -> TidalAuthenticationType.None
            1 -> TidalAuthenticationType.User
            2 -> TidalAuthenticationType.OAuth
            4 -> TidalAuthenticationType.Certified
            128 -> TidalAuthenticationType.External
            else -> TidalAuthenticationType.None
        }
    }

    @ToJson
    fun toJson(value: TidalAuthenticationType): Int {
        return value.value
    }
}
