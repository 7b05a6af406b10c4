package com.ralbenor.leolib.data.model.enums

/**
 * Bitrate options for Tidal
 */
enum class TidalBitrate(val value: String) {
    /**
     * Max's value string is "losslessHd", which differs from its constant name.
     */
    Max("losslessHd"),
    Lossless("lossless"),
    High("high"),
    Low("low")
}
