/*
 * Enumerates codec names; NONE and NOT_SUPPORT sit alongside the codec entries.
 */
package com.garmevio.bluetoothheadphones.models

enum class Codec {
    NONE,
    CBS,
    MP3,
    AAC,
    FASTSTREAM,
    APTX,
    APTX_LL,
    APTX_SPRINT,
    APTXHD,
    APTX_ADAPTIVE,
    HFP,
    NOT_SUPPORT
}
