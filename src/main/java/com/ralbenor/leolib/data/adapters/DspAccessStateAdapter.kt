/*
 * Moshi decodes the integer DSP access state code into DspAccessState and encodes a state as its
 * value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.DspAccessState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DspAccessStateAdapter {
    @FromJson
    fun fromJson(value: Int?): DspAccessState {
        // Code 0 and every unlisted code share Offline, so null or 3 reads as Offline.
        return when (value) {
            0 -> DspAccessState.Offline
            1 -> DspAccessState.LoadingProfile
            2 -> DspAccessState.Ready
            else -> DspAccessState.Offline
        }
    }

    @ToJson
    fun toJson(value: DspAccessState): Int {
        return value.value
    }
}
