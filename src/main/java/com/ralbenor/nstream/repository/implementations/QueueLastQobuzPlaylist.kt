/*
 * Queues a list of tracks last on a Qobuz playback, passing the login held by impl.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback

/**
 * impl is used only to read qobuzLogin at call time.
 */
suspend fun queueLastQobuzPlaylist(
    playback: QobuzPlayback,
    impl: PlayerUseCasesImpl,
    playableTracks: List<Track>,
) = playback.queueLast(impl.qobuzLogin, playableTracks)
