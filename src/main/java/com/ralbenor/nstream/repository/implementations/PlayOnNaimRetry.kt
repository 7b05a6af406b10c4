/*
 * Same call as PlayOnNaim: given a NaimPlayback, plays the held tracks from the held start index.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.types.Acknowledgement

internal class PlayOnNaimRetry internal constructor(
    private val tracks: List<Track>,
    private val startPosition: Int,
) : suspend (NaimPlayback) -> Acknowledgement<NaimPlayback.Failure> {
    /**
     * Each call replays the same tracks from the same position.
     */
    override suspend operator fun invoke(playback: NaimPlayback) = playback.play(tracks, startPosition)
}
