/*
 * Moshi adapter that converts AutoSwitching to and from an integer code.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.AutoSwitching
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AutoSwitchingAdapter {
    @ToJson
    fun toJson(value: AutoSwitching): Int {
        return value.value
    }

    @FromJson
    fun fromJson(value: Int?): AutoSwitching {
        // Only 1 and 2 are matched; 0, null and any unlisted number all give Off, so bad input
        // reads as Off.
        return when (value) {
            1 -> AutoSwitching.SemiAutomatic
            2 -> AutoSwitching.Automatic
            else -> AutoSwitching.Off
        }
    }
}
