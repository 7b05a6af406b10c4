/*
 * Codes a room position, with Unknown at -1 and Normal at 0.
 */
package com.ralbenor.leolib.data.model.enums

enum class RoomPosition(override val value: Int): EnumValue {
    Unknown(-1),
    Normal(0),
    NearWall(1),
    FreeSpace(2)
}
