/*
 * Extension that starts Qobuz playback of a track list, reading the login from the given
 * PlayerUseCasesImpl instead of taking it from the caller.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.types.Acknowledgement

internal suspend fun QobuzPlayback.playTracks(
    impl: PlayerUseCasesImpl,
    playableTracks: List<Track>,
): Acknowledgement<QobuzPlayback.Failure> {
    return play(impl.qobuzLogin, playableTracks)
}
