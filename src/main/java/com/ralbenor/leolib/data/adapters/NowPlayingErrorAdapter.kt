/*
 * Moshi adapter pair that converts the integer now-playing error code to NowPlayingError and
 * writes the enum's value property back as an integer.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.NowPlayingError
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class NowPlayingErrorAdapter {
    @FromJson
    fun fromJson(value: Int?): NowPlayingError {
        // Null and unlisted codes such as 6 read as NoError, so after parsing an unrecognised
        // error cannot be told apart from code 0.
        return when (value) {
            0 -> NowPlayingError.NoError
            1 -> NowPlayingError.UnsupportedFileFormat
            2 -> NowPlayingError.ResourceNotAvailable
            3 -> NowPlayingError.NetworkNotReachable
            4 -> NowPlayingError.NetworkTooSlow
            5 -> NowPlayingError.UnspecifiedError
            else -> NowPlayingError.NoError
        }
    }

    @ToJson
    fun toJson(value: NowPlayingError): Int {
        return value.value
    }
}
