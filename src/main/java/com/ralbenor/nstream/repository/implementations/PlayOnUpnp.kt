/*
 * Given a UpnpPlayback, plays the held tracks from the held start index and returns its
 * acknowledgement.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.UpnpPlayback
import com.ralbenor.types.Acknowledgement

internal class PlayOnUpnp internal constructor(
    private val tracks: List<Track>,
    private val startPosition: Int,
) : suspend (UpnpPlayback) -> Acknowledgement<UpnpPlayback.Failure> {
    /**
     * Each call replays the same tracks from the same index.
     */
    override suspend operator fun invoke(playback: UpnpPlayback) = playback.play(tracks, startPosition)
}
