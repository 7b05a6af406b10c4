/*
 * Returns a suspend action that plays the tracks on a given QobuzPlayback with impl's qobuzLogin,
 * which is read when the action runs rather than when it is built.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.types.Acknowledgement

fun playlistQobuzPlayAction(
    impl: PlayerUseCasesImpl,
    tracks: List<Track>
): suspend (qobuzPlayback: QobuzPlayback) -> Acknowledgement<QobuzPlayback.Failure> {
    return { qobuzPlayback ->
        qobuzPlayback.play(impl.qobuzLogin, tracks)
    }
}
