/*
 * Turns a fixed list of tracks into a suspending function. Given a Naim playback, it appends those
 * tracks to that queue and returns the playback's acknowledgement unchanged.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.types.Acknowledgement

class AlbumNaimQueueLast(private val playableTracks: List<Track>) :
    suspend (NaimPlayback) -> Acknowledgement<NaimPlayback.Failure> {
    override suspend fun invoke(playback: NaimPlayback): Acknowledgement<NaimPlayback.Failure> {
        return playback.queueLast(playableTracks)
    }
}
