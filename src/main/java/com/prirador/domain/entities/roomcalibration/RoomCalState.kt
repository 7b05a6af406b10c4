/*
 * Pairs each room calibration state with the leolib RoomCalState constant of the same name.
 * toLeoLib converts outward and the companion's fromLeoLib converts back, so a round trip returns
 * the starting value.
 */
package com.prirador.domain.entities.roomcalibration

enum class RoomCalState {
    Uncalibrated,
    Calibrating,
    Modified,
    Calibrated;

    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.RoomCalState {
        return when (this) {
            Uncalibrated -> com.ralbenor.leolib.data.model.enums.RoomCalState.Uncalibrated
            Calibrating -> com.ralbenor.leolib.data.model.enums.RoomCalState.Calibrating
            Modified -> com.ralbenor.leolib.data.model.enums.RoomCalState.Modified
            Calibrated -> com.ralbenor.leolib.data.model.enums.RoomCalState.Calibrated
        }
    }

    companion object {
        fun fromLeoLib(value: com.ralbenor.leolib.data.model.enums.RoomCalState): RoomCalState {
            // With no else branch, a constant added to the library enum stops this compiling until
            // it is mapped here.
            return when (value) {
                com.ralbenor.leolib.data.model.enums.RoomCalState.Uncalibrated -> Uncalibrated
                com.ralbenor.leolib.data.model.enums.RoomCalState.Calibrating -> Calibrating
                com.ralbenor.leolib.data.model.enums.RoomCalState.Modified -> Modified
                com.ralbenor.leolib.data.model.enums.RoomCalState.Calibrated -> Calibrated
            }
        }
    }
}
