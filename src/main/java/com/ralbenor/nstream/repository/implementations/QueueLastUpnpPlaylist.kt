/*
 * Queues a list of tracks last on a UPnP playback in one call.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.UpnpPlayback

/**
 * The list goes through unchanged, and queueLast's result is returned.
 */
suspend fun queueLastUpnpPlaylist(playback: UpnpPlayback, playableTracks: List<Track>) = playback.queueLast(
    playableTracks
)
