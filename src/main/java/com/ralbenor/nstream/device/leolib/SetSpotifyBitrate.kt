package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.SpotifyBitrate

suspend fun InputSettingsManagerImpl.setSpotifyBitrate(bitrate: SpotifyBitrate) {
    val value = bitrate.toLeoLib().value
    // The bitrate is set on the generic input endpoint and then on the Spotify-specific one
    leoInstance.inputsAPI.bitrate("inputs/spotify", value)
    // If the first call throws, this second call is never made.
    leoInstance.inputsAPI.spotifyBitrate(value)
}
