/*
 * Moshi adapter pair that converts an integer rip stop reason code, 0 to 21, into RipStopReason
 * and writes the enum's value property back as an integer.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.RipStopReason
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RipStopReasonAdapter {
    @FromJson
    fun fromJson(value: Int?): RipStopReason {
        // The codes form an unbroken run from 0 to 21. Null, negative codes and anything from 22
        // up read as NoReason, the same as 0, so once parsed an unrecognised reason cannot be told
        // apart from no reason.
        return when (value) {
            0 -> RipStopReason.NoReason
            1 -> RipStopReason.Completed
            2 -> RipStopReason.CancelRequested
            3 -> RipStopReason.StopRequested
            4 -> RipStopReason.TrackSkipped
            5 -> RipStopReason.TrackTimeout
            6 -> RipStopReason.TrackFailed
            7 -> RipStopReason.NoTracks
            8 -> RipStopReason.NoSuccessfulTracks
            9 -> RipStopReason.NoTOC
            10 -> RipStopReason.DiscEjected
            11 -> RipStopReason.NoCDDrive
            12 -> RipStopReason.CDDriveLost
            13 -> RipStopReason.NoScratch
            14 -> RipStopReason.ScratchLost
            15 -> RipStopReason.NoStore
            16 -> RipStopReason.StoreLost
            17 -> RipStopReason.Standby
            18 -> RipStopReason.PowerLost
            19 -> RipStopReason.NoRippingAdapter
            20 -> RipStopReason.UnexpectedTrackNotify
            21 -> RipStopReason.UnexpectedCancelNotify
            else -> RipStopReason.NoReason
        }
    }

    /**
     * Writes the enum's own value property, not a position in the table above.
     */
    @ToJson
    fun toJson(value: RipStopReason): Int {
        return value.value
    }
}
