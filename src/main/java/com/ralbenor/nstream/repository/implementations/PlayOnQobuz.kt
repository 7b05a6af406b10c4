/*
 * Plays the held tracks from the held start index on a QobuzPlayback, using the owner's Qobuz
 * login.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.types.Acknowledgement

internal class PlayOnQobuz internal constructor(
    private val owner: PlayerUseCasesImpl,
    private val tracks: List<Track>,
    private val startPosition: Int,
) : suspend (QobuzPlayback) -> Acknowledgement<QobuzPlayback.Failure> {
    /**
     * The login is read on each call, not at construction.
     */
    override suspend operator fun invoke(playback: QobuzPlayback) = playback.play(owner.qobuzLogin, tracks, startPosition)
}
