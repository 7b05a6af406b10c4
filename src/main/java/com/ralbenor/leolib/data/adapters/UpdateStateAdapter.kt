package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.UpdateState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * If an unknown state is sent by the API, the update state is idle.
 */
class UpdateStateAdapter {
    @FromJson
    fun fromJson(value: Int?): UpdateState {
        // Code 0, null and any code outside 0 to 5 decode to Idle, matching the class comment;
        // decoding never throws.
        return when (value) {
            0 -> UpdateState.Idle
            1 -> UpdateState.GetVersion
            2 -> UpdateState.Ready
            3 -> UpdateState.Updating
            4 -> UpdateState.Aborting
            5 -> UpdateState.HostUpdate

            else -> UpdateState.Idle
        }
    }

    @ToJson
    fun toJson(state: UpdateState): Int {
        return state.value
    }

}
