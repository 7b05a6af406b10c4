/*
 * Converts integer room position codes to RoomPosition and back for Moshi, with null allowed both
 * ways.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.RoomPosition
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RoomPositionAdapter {
    @FromJson
    fun fromJson(value: Int?): RoomPosition? {
        // An unlisted or missing code gives null, not a default value.
        return when (value) {
            0 -> RoomPosition.Normal
            1 -> RoomPosition.NearWall
            2 -> RoomPosition.FreeSpace
            -1 -> RoomPosition.Unknown
            else -> null
        }
    }

    @ToJson
    fun toJson(value: RoomPosition?): Int? {
        return value?.value
    }
}
