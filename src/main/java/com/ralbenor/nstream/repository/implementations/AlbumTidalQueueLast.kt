/*
 * Turns a fixed track list into a suspending function. Given a Tidal playback, it appends those
 * tracks to that queue and returns the playback's acknowledgement unchanged.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.TidalPlayback
import com.ralbenor.types.Acknowledgement

class AlbumTidalQueueLast(
    private val playableTracks: List<Track>,
) : suspend (TidalPlayback) -> Acknowledgement<TidalPlayback.Failure> {
    override suspend fun invoke(playback: TidalPlayback): Acknowledgement<TidalPlayback.Failure> {
        return playback.queueLast(playableTracks)
    }
}
