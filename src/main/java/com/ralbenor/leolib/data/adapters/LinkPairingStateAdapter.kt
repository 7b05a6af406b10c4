/*
 * Moshi decodes the integer link pairing state into LinkPairingState and encodes a state as its
 * value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.LinkPairingState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LinkPairingStateAdapter {
    @FromJson
    fun fromJson(value: Int?): LinkPairingState {
        // The order is not by progress: 3 is Paired and 2 is Pairing; null and codes outside 0 to
        // 3 give Unknown.
        return when (value) {
            0 -> LinkPairingState.Unknown
            1 -> LinkPairingState.Unpaired
            3 -> LinkPairingState.Paired
            2 -> LinkPairingState.Pairing
            else -> LinkPairingState.Unknown
        }
    }

    @ToJson
    fun toJson(value: LinkPairingState): Int {
        return value.value
    }
}
