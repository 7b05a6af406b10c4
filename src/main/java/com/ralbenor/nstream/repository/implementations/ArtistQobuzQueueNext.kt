/*
 * Queues a fixed list of playable tracks next on a supplied Qobuz playback, passing the Qobuz
 * login held by the implementation.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback

internal class ArtistQobuzQueueNext(
    private val impl: PlayerUseCasesImpl,
    private val playableTracks: List<Track>
) {
    suspend operator fun invoke(qobuzPlayback: QobuzPlayback) =
        qobuzPlayback.queueNext(impl.qobuzLogin, playableTracks)
}
