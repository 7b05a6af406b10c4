/*
 * Holds a track list and start index and, given a NaimPlayback, starts playing them from that
 * index.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.types.Acknowledgement

internal class PlayOnNaim internal constructor(
    private val tracks: List<Track>,
    private val startPosition: Int,
) : suspend (NaimPlayback) -> Acknowledgement<NaimPlayback.Failure> {
    /**
     * Returns the playback's own acknowledgement without changing it.
     */
    override suspend operator fun invoke(playback: NaimPlayback) = playback.play(tracks, startPosition)
}
