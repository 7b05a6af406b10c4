/*
 * Lists audio codec and profile values, plus NONE and NOT_SUPPORT entries.
 */
package com.prirador.domain.entities.focal

enum class HeadphonesCodec {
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
