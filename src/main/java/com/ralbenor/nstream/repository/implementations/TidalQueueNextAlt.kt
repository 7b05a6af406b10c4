/*
 * Suspends while handing the track list unchanged to a Tidal playback's queueNext and returns its
 * result.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.TidalPlayback

internal suspend fun tidalQueueNextAlt(
    playback: TidalPlayback,
    playableTracks: List<Track>
) = playback.queueNext(playableTracks)
