/*
 * Calls a Qobuz playback's queueNext with impl's qobuzLogin and the unchanged tracks, and returns
 * whatever that call returns.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback

internal suspend fun qobuzQueueNextWithLogin(
    playback: QobuzPlayback,
    impl: PlayerUseCasesImpl,
    playableTracks: List<Track>
) = playback.queueNext(impl.qobuzLogin, playableTracks)
