/*
 * Adds one track to the end of a Qobuz queue, passing qobuzLogin.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback

internal suspend fun PlayerUseCasesImpl.queueLastOnQobuz(playback: QobuzPlayback, track: Track) =
    playback.queueLast(qobuzLogin, track)
