/*
 * Maps integer track correlation codes 0 to 3 to TrackCorrelationState for Moshi and back through
 * the value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.TrackCorrelationState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TrackCorrelationStateAdapter {
    @FromJson
    fun fromJson(value: Int?): TrackCorrelationState {
        // Unknown or null codes read as Uncorrelated (code 1), not as Missing or as Correlated
        // (code 0).
        return when (value) {
            0 -> TrackCorrelationState.Correlated
            1 -> TrackCorrelationState.Uncorrelated
            2 -> TrackCorrelationState.Discarded
            3 -> TrackCorrelationState.Missing
            else -> TrackCorrelationState.Uncorrelated
        }
    }

    @ToJson
    fun toJson(value: TrackCorrelationState): Int {
        return value.value
    }
}
