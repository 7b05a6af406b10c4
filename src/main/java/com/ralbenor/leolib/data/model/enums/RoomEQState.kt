/*
 * Codes room EQ readiness, from Offline at 0 to Ready at 2.
 */
package com.ralbenor.leolib.data.model.enums

enum class RoomEQState(override val value: Int): EnumValue {
    Offline(0),
    LoadingProfile(1),
    Ready(2)
}
