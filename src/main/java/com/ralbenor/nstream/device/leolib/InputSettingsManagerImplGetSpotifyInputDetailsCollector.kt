/*
 * Converts each emitted value, cast to Input.Spotify, into an InputDetails.Spotify for the
 * downstream collector, passing ussi, name and username across and taking the localized name from
 * the manager.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.prirador.domain.entities.settings.input.SpotifyBitrate
import com.ralbenor.leolib.data.model.inputs.Input

import kotlinx.coroutines.flow.FlowCollector

internal class InputSettingsManagerImplGetSpotifyInputDetailsCollector<T>(
    private val downstream: FlowCollector<InputDetails.Spotify>,
    private val manager: InputSettingsManagerImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The bitrate goes through SpotifyBitrate.fromLeoLib, and disabled is negated, so a
        // disabled Spotify input passes false; any other Input subtype throws ClassCastException
        // at the cast.
        downstream.emit(value.let { it as Input.Spotify }.let { spotify ->
            InputDetails.Spotify(
                spotify.ussi,
                spotify.name,
                manager.getLocalizedName(spotify),
                spotify.disabled.not(),
                SpotifyBitrate.fromLeoLib(spotify.spotifyBitrate),
                spotify.username,
            )
        })
    }
}
