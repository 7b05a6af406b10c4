/*
 * Lists playback restrictions as integer codes in which each nonzero value is a single bit, so a
 * combined mask such as 1 + 16 = 17 matches no single constant.
 */
package com.ralbenor.leolib.data.model.enums

enum class NowPlayingRestrictions(override val value: Int): EnumValue {
    NoRestrictions(0),
    TrackPaused(1),
    TrackPlaying(2),
    LicensingDisallowed(4),
    AdPlaying(8),
    NoTrackBefore(16),
    NoTrackAfter(32),
    RestrictedNoReason(64),
    Livestream(128)
}
