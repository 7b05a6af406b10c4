/*
 * Sends a play request to the playback type that matches the track's source, wrapping the call in
 * that source's adapter for the given product so every branch yields a PlaybackFailure
 * acknowledgement.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

internal suspend fun PlayerUseCasesImpl.playBySource(
    trackId: TrackId,
    product: ProductId,
    playableTracks: List<Track>,
    startPosition: Int
): Acknowledgement<PlaybackFailure> {
    // Only the source of the track id is read. The when is an expression with no else, so each new
    // source value needs a branch here.
    return when (trackId.source) {
        SourceType.QOBUZ -> qobuzPlaybackFailureAdapter(product) {
            // Qobuz alone also takes the use case's qobuzLogin.
            it.play(qobuzLogin, playableTracks, startPosition)
        }

        SourceType.TIDAL -> tidalPlaybackFailureAdapter(product) {
            it.play(playableTracks, startPosition)
        }

        SourceType.NAIM -> naimPlaybackFailureAdapter(product) { it.playFromPosition(playableTracks, startPosition) }
        SourceType.UPNP -> upnpPlaybackFailureAdapter(product) { it.playFromPosition(playableTracks, startPosition) }
    }
}
