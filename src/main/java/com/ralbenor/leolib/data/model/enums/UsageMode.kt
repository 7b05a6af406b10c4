package com.ralbenor.leolib.data.model.enums

enum class UsageMode(val value: String) {
    STREAMER("streamer"), // Normal usage
    DANTE("dante"), // Device is in Dante mode
    /**
     * Unlike the other modes, UNKNOWN may indicate a corrupt device state.
     */
    UNKNOWN("unknown"), // Device is in an unknown, possibly corrupt state
    ANALOGUE_REPEATER("analogueRepeater") // Device is in Analogue Repeater mode
}
