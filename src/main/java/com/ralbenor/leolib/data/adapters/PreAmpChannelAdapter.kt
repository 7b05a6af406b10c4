/*
 * Moshi adapter pair that maps an integer channel index to PreAmpChannel and writes the enum's
 * value property back as an integer.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.PreAmpChannel
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class PreAmpChannelAdapter {
    @FromJson
    fun fromJson(value: Int?): PreAmpChannel {
        // Null or any index outside 0 to 5, such as 6, reads as LowFrequency, the same as 5.
        return when (value) {
            0 -> PreAmpChannel.FrontLeft
            1 -> PreAmpChannel.FrontRight
            2 -> PreAmpChannel.FrontCentre
            3 -> PreAmpChannel.RearLeft
            4 -> PreAmpChannel.RearRight
            5 -> PreAmpChannel.LowFrequency
            else -> PreAmpChannel.LowFrequency
        }
    }

    @ToJson
    fun toJson(value: PreAmpChannel): Int {
        return value.value
    }
}
