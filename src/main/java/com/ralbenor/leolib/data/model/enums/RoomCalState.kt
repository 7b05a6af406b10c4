/*
 * Codes the room calibration state, from Uncalibrated at 0 to Calibrated at 3.
 */
package com.ralbenor.leolib.data.model.enums

enum class RoomCalState(override val value: Int): EnumValue {
    Uncalibrated(0),
    Calibrating(1),
    Modified(2),
    Calibrated(3)
}
