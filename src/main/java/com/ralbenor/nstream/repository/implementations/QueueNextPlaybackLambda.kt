/*
 * Sends one queue-next request to the playback adapter for the track's source, passing an inline
 * lambda that calls queueNext on the playback the adapter supplies.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

/** Queues a single track next on the playback matching the track's source; the list arguments are ignored. */
internal class QueueNextPlaybackLambda(
    private val track: Track,
    private val impl: PlayerUseCasesImpl,
    private val product: ProductId
) : suspend (List<Track>, Int) -> Acknowledgement<out PlaybackFailure> {
    /**
     * As in the queue-last routing, this when has no else branch, so it must name every
     * SourceType.
     */
    override suspend fun invoke(tracks: List<Track>, index: Int): Acknowledgement<out PlaybackFailure> = when (track.source) {
        // Only Qobuz passes impl.qobuzLogin along with the track; the other three sources call
        // queueNext with the track alone.
        SourceType.QOBUZ -> impl.qobuzPlaybackFailureAdapter(product) { it.queueNext(impl.qobuzLogin, track) }
        SourceType.TIDAL -> impl.tidalPlaybackFailureAdapter(product) { it.queueNext(track) }
        SourceType.NAIM -> impl.naimPlaybackFailureAdapter(product) { it.queueNext(track) }
        SourceType.UPNP -> impl.upnpPlaybackFailureAdapter(product) { it.queueNext(track) }
    }
}
