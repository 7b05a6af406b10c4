/*
 * Maps each Spotify bitrate option to its lowercase string value.
 */
package com.ralbenor.leolib.data.model.enums

enum class SpotifyBitrate(val value: String) {
    Normal("normal"),
    High("high"),
    Extreme("extreme")
}
