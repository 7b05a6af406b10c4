/*
 * Moshi adapter pair that maps the integer repeat mode to NowPlayingRepeat and writes the enum's
 * value property back.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.NowPlayingRepeat
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class NowPlayingRepeatAdapter {
    @FromJson
    fun fromJson(value: Int?): NowPlayingRepeat {
        // Null or any code outside 0 to 2 reads as Off.
        return when (value) {
            0 -> NowPlayingRepeat.Off
            1 -> NowPlayingRepeat.RepeatOne
            2 -> NowPlayingRepeat.RepeatAll
            else -> NowPlayingRepeat.Off
        }
    }

    @ToJson
    fun toJson(value: NowPlayingRepeat): Int {
        return value.value
    }
}
