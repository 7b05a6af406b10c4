/*
 * Turns a fixed track list into a suspending function. Given a UPnP playback, it appends those
 * tracks to that queue and returns its acknowledgement.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.UpnpPlayback
import com.ralbenor.types.Acknowledgement

class AlbumUpnpQueueLast(private val playableTracks: List<Track>) :
    suspend (UpnpPlayback) -> Acknowledgement<UpnpPlayback.Failure> {
    override suspend fun invoke(playback: UpnpPlayback): Acknowledgement<UpnpPlayback.Failure> {
        return playback.queueLast(playableTracks)
    }
}
