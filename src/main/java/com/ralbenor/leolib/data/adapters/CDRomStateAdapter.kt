/*
 * Moshi decodes integer CD-ROM drive state codes 1 to 4 into CDRomState and encodes a state as its
 * value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.CDRomState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class CDRomStateAdapter {
    @FromJson
    fun fromJson(value: Int?): CDRomState {
        // Null and any other code, 0 included, fall back to NoInfo.
        return when (value) {
            4-> CDRomState.Ok
            3 -> CDRomState.NotReady
            2 -> CDRomState.TrayOpen
            1 -> CDRomState.NoDisc
            else -> CDRomState.NoInfo
        }
    }

    @ToJson
    fun toJson(value: CDRomState): Int {
        return value.value
    }
}
