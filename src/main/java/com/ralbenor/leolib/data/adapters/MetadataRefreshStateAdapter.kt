/*
 * Moshi decodes the integer metadata refresh state into MetadataRefreshState and encodes a state
 * as its value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.MetadataRefreshState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class MetadataRefreshStateAdapter {
    @FromJson
    fun fromJson(value: Int?): MetadataRefreshState {
        // Codes 0 to 4 map in order from Idle to Complete; null and anything else fall back to
        // Idle, the same as 0.
        return when (value) {
            0 -> MetadataRefreshState.Idle
            1 -> MetadataRefreshState.Analysing
            2 -> MetadataRefreshState.Refreshing
            3 -> MetadataRefreshState.Cancelling
            4 -> MetadataRefreshState.Complete
            else -> MetadataRefreshState.Idle
        }
    }

    @ToJson
    fun toJson(value: MetadataRefreshState): Int {
        return value.value
    }
}
