/*
 * Same call as PlayOnQobuz: plays the held tracks from the held start index on a QobuzPlayback
 * with the owner's login.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.types.Acknowledgement

internal class PlayOnQobuzRetry internal constructor(
    private val owner: PlayerUseCasesImpl,
    private val tracks: List<Track>,
    private val startPosition: Int,
) : suspend (QobuzPlayback) -> Acknowledgement<QobuzPlayback.Failure> {
    /**
     * qobuzLogin is read anew on every call.
     */
    override suspend operator fun invoke(playback: QobuzPlayback) = playback.play(owner.qobuzLogin, tracks, startPosition)
}
