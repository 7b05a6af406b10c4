/*
 * Moshi adapter pair that reads a rip-authority string into RipAuthority and writes the enum's
 * string value back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.RipAuthority
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RipAuthorityAdapter {
    @FromJson
    fun fromJson(value: String?): RipAuthority {
        // Matching is exact and case-sensitive. Null or any other string, such as "MusicBrainz",
        // reads as Unknown rather than Default.
        return when (value) {
            "freedb" -> RipAuthority.FreeDB
            "legacy" -> RipAuthority.Legacy
            "rovi" -> RipAuthority.Rovi
            "default" -> RipAuthority.Default
            "musicbrainz" -> RipAuthority.MusicBrainz
            else -> RipAuthority.Unknown
        }
    }
    @ToJson
    fun toJson(value: RipAuthority): String {
        return value.value
    }
}
