/*
 * Suspends while handing the track list unchanged to a Naim playback's queueNext and returns its
 * result.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.NaimPlayback

internal suspend fun naimQueueNext(
    playback: NaimPlayback,
    playableTracks: List<Track>
) = playback.queueNext(playableTracks)
