/*
 * Returns a Qobuz action that calls play when playNow is true and queueLast otherwise, in both
 * cases with the tracks and impl's qobuzLogin, which is read when the action runs.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.types.Acknowledgement

internal fun sameSourceTracksPlayAction(
    playNow: Boolean,
    impl: PlayerUseCasesImpl,
    tracks: List<Track>
): suspend (qobuzPlayback: QobuzPlayback) -> Acknowledgement<QobuzPlayback.Failure> {
    return { qobuzPlayback ->
        if (playNow) {
            qobuzPlayback.play(impl.qobuzLogin, tracks)
        } else {
            qobuzPlayback.queueLast(impl.qobuzLogin, tracks)
        }
    }
}
