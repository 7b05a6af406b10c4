/*
 * Moshi adapter that stores AnalyticsStatus as a string: toJson writes the enum's value field, and
 * fromJson recognises only the exact strings true and false.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.AnalyticsStatus
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AnalyticsStatusAdapter {
    @ToJson
    fun toJson(value: AnalyticsStatus): String {
        return value.value
    }

    @FromJson
    fun fromJson(value: String?): AnalyticsStatus {
        // Matching is exact and case-sensitive, so null, "True" or "yes" all give NotSet.
        return when (value) {
            "true" -> AnalyticsStatus.Enabled
            "false" -> AnalyticsStatus.Disabled
            else -> AnalyticsStatus.NotSet
        }
    }
}
