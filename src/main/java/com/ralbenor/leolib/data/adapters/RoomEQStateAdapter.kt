package com.ralbenor.leolib.data.adapters


import com.ralbenor.leolib.data.model.enums.RoomEQState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
* If an unknown state is sent by the API, the room EQ state is offline.
*/
class RoomEQStateAdapter {
    @FromJson
    fun fromJson(value: Int?): RoomEQState {
        // Null and any code other than 1 or 2, including 0, decode to Offline, as the class
        // comment states.
        return when (value) {
            1 -> RoomEQState.LoadingProfile
            2 -> RoomEQState.Ready
            else -> RoomEQState.Offline
        }
    }

    @ToJson
    fun toJson(value: RoomEQState): Int {
        return value.value
    }
}
