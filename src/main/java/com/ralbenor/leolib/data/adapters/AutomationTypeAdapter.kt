/*
 * Moshi adapter that converts AutomationType to and from an integer code.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.AutomationType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AutomationTypeAdapter {
    @ToJson
    fun toJson(value: AutomationType): Int {
        return value.value
    }

    @FromJson
    fun fromJson(value: Int?): AutomationType {
        // 1 gives RC5 and 2 gives Zigbee; null and every other number give None.
        return when (value) {
            1 -> AutomationType.RC5
            2 -> AutomationType.Zigbee
            else -> AutomationType.None
        }
    }
}
