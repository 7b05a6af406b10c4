/*
 * Moshi adapter pair that maps an integer room calibration code to RoomCalState and writes the
 * enum's value property back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.RoomCalState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RoomCalStateAdapter {
    @FromJson
    fun fromJson(value: Int?): RoomCalState {
        // Null or any code outside 0 to 3 reads as Uncalibrated.
        return when (value) {
            0 -> RoomCalState.Uncalibrated
            1 -> RoomCalState.Calibrating
            2 -> RoomCalState.Modified
            3 -> RoomCalState.Calibrated
            else -> RoomCalState.Uncalibrated
        }
    }

    @ToJson
    fun toJson(value: RoomCalState): Int {
        return value.value
    }
}
