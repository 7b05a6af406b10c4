/*
 * Two-way, name-for-name mapping of the Spotify streaming bitrate between the domain and the
 * library enum.
 */
package com.prirador.domain.entities.settings.input

enum class SpotifyBitrate {
    Normal,
    High,
    Extreme;

    /**
     * Exhaustive over this, so the result is never null.
     */
    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.SpotifyBitrate =
        when (this) {
            Normal -> com.ralbenor.leolib.data.model.enums.SpotifyBitrate.Normal
            High -> com.ralbenor.leolib.data.model.enums.SpotifyBitrate.High
            Extreme -> com.ralbenor.leolib.data.model.enums.SpotifyBitrate.Extreme
        }

    companion object {
        /**
         * The return type is declared explicitly, and the non-null parameter keeps the result
         * non-null.
         */
        fun fromLeoLib(bitrate: com.ralbenor.leolib.data.model.enums.SpotifyBitrate): SpotifyBitrate =
            when (bitrate) {
                com.ralbenor.leolib.data.model.enums.SpotifyBitrate.Normal -> Normal
                com.ralbenor.leolib.data.model.enums.SpotifyBitrate.High -> High
                com.ralbenor.leolib.data.model.enums.SpotifyBitrate.Extreme -> Extreme
            }
    }
}
