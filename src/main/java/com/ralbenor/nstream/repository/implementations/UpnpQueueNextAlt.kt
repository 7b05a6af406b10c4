/*
 * Suspends while handing the track list unchanged to a UPnP playback's queueNext and returns its
 * result.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.UpnpPlayback

internal suspend fun upnpQueueNextAlt(
    playback: UpnpPlayback,
    playableTracks: List<Track>
) = playback.queueNext(playableTracks)
