/*
 * Starts Qobuz playback of a track list at startIndex, passing along the Qobuz login held by the
 * given use cases object.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.types.Acknowledgement

suspend fun QobuzPlayback.playQobuzTracks(
    useCases: PlayerUseCasesImpl,
    trackList: List<Track>,
    startIndex: Int
): Acknowledgement<QobuzPlayback.Failure> = play(
    useCases.qobuzLogin, trackList, startIndex
)
