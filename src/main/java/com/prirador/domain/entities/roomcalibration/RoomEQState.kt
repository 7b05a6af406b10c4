/*
 * Pairs each room EQ state with the leolib RoomEQState constant of the same name. toLeoLib
 * converts outward and the companion's fromLeoLib converts back, so the two are inverses.
 */
package com.prirador.domain.entities.roomcalibration

enum class RoomEQState {
    Offline,
    LoadingProfile,
    Ready;

    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.RoomEQState {
        // This covers every constant of this enum, so a constant added here fails compilation
        // until it gets a library counterpart.
        return when (this) {
            Offline -> com.ralbenor.leolib.data.model.enums.RoomEQState.Offline
            LoadingProfile -> com.ralbenor.leolib.data.model.enums.RoomEQState.LoadingProfile
            Ready -> com.ralbenor.leolib.data.model.enums.RoomEQState.Ready
        }
    }

    companion object {
        fun fromLeoLib(value: com.ralbenor.leolib.data.model.enums.RoomEQState): RoomEQState {
            return when (value) {
                com.ralbenor.leolib.data.model.enums.RoomEQState.Offline -> Offline
                com.ralbenor.leolib.data.model.enums.RoomEQState.LoadingProfile -> LoadingProfile
                com.ralbenor.leolib.data.model.enums.RoomEQState.Ready -> Ready
            }
        }
    }
}
