/*
 * Holds a track list and the use cases so that a Qobuz playback appends those tracks, sending the
 * use cases' Qobuz login along with them.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback

private class QobuzQueueLastLambda(
    private val useCases: PlayerUseCasesImpl,
    private val playableTracks: List<Track>,
) {

    suspend operator fun invoke(playback: QobuzPlayback) =
        playback.queueLast(useCases.qobuzLogin, playableTracks)
}
