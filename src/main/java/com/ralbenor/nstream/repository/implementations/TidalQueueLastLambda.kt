/*
 * Holds a fixed track list so that a Tidal playback can be told to append it to its queue.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.TidalPlayback

private class TidalQueueLastLambda(private val playableTracks: List<Track>) {

    suspend operator fun invoke(playback: TidalPlayback) =
        playback.queueLast(playableTracks)
}
