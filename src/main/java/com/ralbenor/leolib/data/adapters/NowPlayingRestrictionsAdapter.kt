/*
 * Moshi adapter pair that converts an integer restriction code to a single NowPlayingRestrictions
 * value and writes the enum's value property back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.NowPlayingRestrictions
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class NowPlayingRestrictionsAdapter {
    @FromJson
    fun fromJson(value: Int?): NowPlayingRestrictions {
        // The listed codes are powers of two, but only exact matches are recognised. A combined
        // value such as 3 (1 plus 2) or 48 (16 plus 32) is not split and reads as NoRestrictions,
        // as does null.
        return when (value) {
            0 -> NowPlayingRestrictions.NoRestrictions
            1 -> NowPlayingRestrictions.TrackPaused
            2 -> NowPlayingRestrictions.TrackPlaying
            4 -> NowPlayingRestrictions.LicensingDisallowed
            8 -> NowPlayingRestrictions.AdPlaying
            16 -> NowPlayingRestrictions.NoTrackBefore
            32 -> NowPlayingRestrictions.NoTrackAfter
            64 -> NowPlayingRestrictions.RestrictedNoReason
            128 -> NowPlayingRestrictions.Livestream
            else -> NowPlayingRestrictions.NoRestrictions
        }
    }

    @ToJson
    fun toJson(value: NowPlayingRestrictions): Int {
        return value.value
    }
}
