/*
 * Maps USB usage strings to UsbUsage for Moshi and back through the value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.UsbUsage
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class UsbUsageAdapter {
    @FromJson
    fun fromJson(value: String?): UsbUsage {
        // Null or any unlisted string defaults to Autodetect.
        return when (value) {
            "autodetect" -> UsbUsage.Autodetect
            "charger" -> UsbUsage.Charger
            "data" -> UsbUsage.Data

            else -> UsbUsage.Autodetect
        }
    }

    @ToJson
    fun toJson(value: UsbUsage): String {
        return value.value
    }
}
