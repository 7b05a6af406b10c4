/*
 * Does the same thing as AlbumQobuzQueueLast. Given a Qobuz playback, it appends the fixed track
 * list using the login from useCases and returns that playback's acknowledgement.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.types.Acknowledgement

class TrackQobuzQueueLast(
    private val useCases: PlayerUseCasesImpl,
    private val playableTracks: List<Track>,
) : suspend (QobuzPlayback) -> Acknowledgement<QobuzPlayback.Failure> {
    override suspend fun invoke(playback: QobuzPlayback): Acknowledgement<QobuzPlayback.Failure> {
        return playback.queueLast(useCases.qobuzLogin, playableTracks)
    }
}
