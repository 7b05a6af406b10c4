/*
 * Converts room placement to and from the leolib RoomPosition, where the library has an extra
 * Unknown value with no domain counterpart.
 */
package com.prirador.domain.entities.output

enum class RoomPosition {
    Normal,
    NearWall,
    FreeSpace;

    /**
     * Never produces the library's Unknown value, because only the three domain constants are
     * mapped.
     */
    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.RoomPosition {
        return when (this) {
            Normal -> com.ralbenor.leolib.data.model.enums.RoomPosition.Normal
            NearWall -> com.ralbenor.leolib.data.model.enums.RoomPosition.NearWall
            FreeSpace -> com.ralbenor.leolib.data.model.enums.RoomPosition.FreeSpace
        }
    }

    companion object {
        fun fromLeoLib(value: com.ralbenor.leolib.data.model.enums.RoomPosition): RoomPosition =
            when (value) {
                // Unknown falls back to Normal, so a round trip turns Unknown into Normal and does
                // not preserve it.
                com.ralbenor.leolib.data.model.enums.RoomPosition.Unknown -> Normal
                com.ralbenor.leolib.data.model.enums.RoomPosition.Normal -> Normal
                com.ralbenor.leolib.data.model.enums.RoomPosition.NearWall -> NearWall
                com.ralbenor.leolib.data.model.enums.RoomPosition.FreeSpace -> FreeSpace
            }
    }
}
