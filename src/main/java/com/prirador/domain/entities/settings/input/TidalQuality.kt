/*
 * Translates stream quality between the app's names and LeoLib's TidalBitrate. Two names differ,
 * so Normal pairs with Low and HiFi pairs with Lossless, and converting there and back returns the
 * same value.
 */
package com.prirador.domain.entities.settings.input

import com.ralbenor.leolib.data.model.enums.TidalBitrate

enum class TidalQuality {
    Normal,
    High,
    HiFi,
    Max;

    fun toLeoLib() = when (this) {
        Normal -> TidalBitrate.Low
        High -> TidalBitrate.High
        HiFi -> TidalBitrate.Lossless
        Max -> TidalBitrate.Max
    }

    companion object {
        fun fromLeoLib(bitrate: TidalBitrate) = when (bitrate) {
            TidalBitrate.Low -> Normal
            TidalBitrate.High -> High
            TidalBitrate.Lossless -> HiFi
            TidalBitrate.Max -> Max
        }
    }
}
