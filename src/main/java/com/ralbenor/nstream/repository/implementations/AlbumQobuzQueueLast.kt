/*
 * Turns a fixed track list into a suspending function that appends the tracks to a Qobuz
 * playback's queue and returns its acknowledgement.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.types.Acknowledgement

class AlbumQobuzQueueLast(
    private val useCases: PlayerUseCasesImpl,
    private val playableTracks: List<Track>,
) : suspend (QobuzPlayback) -> Acknowledgement<QobuzPlayback.Failure> {
    override suspend fun invoke(playback: QobuzPlayback): Acknowledgement<QobuzPlayback.Failure> {
        // Unlike the Tidal, Naim and UPnP variants, this call also needs the Qobuz login, which it
        // reads from useCases each time it runs.
        return playback.queueLast(useCases.qobuzLogin, playableTracks)
    }
}
