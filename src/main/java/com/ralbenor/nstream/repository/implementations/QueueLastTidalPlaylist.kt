/*
 * Queues a list of tracks last on a Tidal playback, with no login argument, unlike the Qobuz
 * variant.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.TidalPlayback

/**
 * The list goes through unchanged, and queueLast's result is returned.
 */
suspend fun queueLastTidalPlaylist(playback: TidalPlayback, playableTracks: List<Track>) = playback.queueLast(
    playableTracks
)
