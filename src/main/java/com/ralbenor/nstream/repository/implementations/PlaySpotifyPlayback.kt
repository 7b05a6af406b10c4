/*
 * Starts Spotify playback on a NaimPlayback by passing the Spotify id straight to play.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.SpotifyId
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.types.Acknowledgement

suspend fun NaimPlayback.playSpotify(spotifyId: SpotifyId): Acknowledgement<NaimPlayback.Failure> {
    return play(spotifyId)
}
