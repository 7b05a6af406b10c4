/*
 * Codes why a rip stopped, using consecutive values 0 to 21. NoReason is 0 and Completed is 1, and
 * the rest cover cancel or stop requests, track problems, missing or lost devices and power
 * events.
 */
package com.ralbenor.leolib.data.model.enums

enum class RipStopReason(override val value: Int): EnumValue {
    NoReason(0),
    Completed(1),
    CancelRequested(2),
    StopRequested(3),
    TrackSkipped(4),
    TrackTimeout(5),
    TrackFailed(6),
    NoTracks(7),
    NoSuccessfulTracks(8),
    NoTOC(9),
    DiscEjected(10),
    NoCDDrive(11),
    CDDriveLost(12),
    NoScratch(13),
    ScratchLost(14),
    NoStore(15),
    StoreLost(16),
    Standby(17),
    PowerLost(18),
    NoRippingAdapter(19),
    UnexpectedTrackNotify(20),
    UnexpectedCancelNotify(21)
}
