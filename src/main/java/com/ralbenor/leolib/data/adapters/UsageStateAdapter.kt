/*
 * Converts usage state strings to UsageState for Moshi and back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.UsageState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class UsageStateAdapter {
    @FromJson
    fun fromJson(string: String?): UsageState {
        // Only exactly "ready" is READY; null or anything else is NOT_READY.
        return if (string == "ready") UsageState.READY else UsageState.NOT_READY
    }

    @ToJson
    fun toJson(value: UsageState): String {
        return value.value
    }
}
