/*
 * Queues a whole list of tracks last on a Naim playback in one call.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.NaimPlayback

/**
 * The list goes through unchanged, and queueLast's result is returned.
 */
suspend fun queueLastNaimPlaylist(playback: NaimPlayback, playableTracks: List<Track>) = playback.queueLast(playableTracks)
