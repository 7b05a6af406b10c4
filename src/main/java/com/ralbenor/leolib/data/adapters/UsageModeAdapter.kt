/*
 * Maps usage mode strings to UsageMode for Moshi and writes the value field back out.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.UsageMode
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class UsageModeAdapter {
    @FromJson
    fun fromJson(string: String?): UsageMode {
        // Strings are matched exactly; null, an unlisted string and "unknown" all give UNKNOWN.
        return when (string) {
            "streamer" -> UsageMode.STREAMER
            "analogueRepeater" -> UsageMode.ANALOGUE_REPEATER
            "dante" -> UsageMode.DANTE
            "unknown" -> UsageMode.UNKNOWN

            else -> UsageMode.UNKNOWN
        }
    }

    @ToJson
    fun toJson(value: UsageMode): String {
        return value.value
    }
}
