/*
 * Holds a fixed track list so that a UPnP playback can be told to append it to its queue.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.UpnpPlayback

private class UpnpQueueLastLambda(private val playableTracks: List<Track>) {

    suspend operator fun invoke(playback: UpnpPlayback) =
        playback.queueLast(playableTracks)
}
