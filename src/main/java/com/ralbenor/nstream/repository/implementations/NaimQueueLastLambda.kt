/*
 * Holds a fixed track list so that a Naim playback can be told to append it to its queue.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.NaimPlayback

private class NaimQueueLastLambda(private val playableTracks: List<Track>) {

    suspend operator fun invoke(playback: NaimPlayback) =
        playback.queueLast(playableTracks)
}
