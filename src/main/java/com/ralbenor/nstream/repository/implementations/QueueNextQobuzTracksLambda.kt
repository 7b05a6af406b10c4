/*
 * Wraps a Qobuz queue-next call for several tracks as a suspend function taking a QobuzPlayback.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.types.Acknowledgement

/** Queues the playable tracks next on a Qobuz playback. */
internal class QueueNextQobuzTracksLambda(
    private val impl: PlayerUseCasesImpl,
    private val playableTracks: List<Track>
) : suspend (QobuzPlayback) -> Acknowledgement<out QobuzPlayback.Failure> {
    /**
     * impl.qobuzLogin is read on each invocation, not at construction, so each call uses the login
     * impl holds at that moment.
     */
    override suspend fun invoke(playback: QobuzPlayback): Acknowledgement<out QobuzPlayback.Failure> = playback.queueNext(impl.qobuzLogin, playableTracks)
}
