/*
 * Looks up the track's source and hands the track to that source's playback wrapper on impl, keyed
 * by the product id, to queue it last. The when is an expression without an else branch, so it
 * must cover every SourceType value, and a new source needs a branch here.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track

// Queues the track last through the playback service that matches its source.
suspend fun queueLastBySource(track: Track, impl: PlayerUseCasesImpl, id: ProductId) = when (track.source) {
    // Qobuz queues through a method on impl, while Tidal below uses a package-level function; both
    // receive the wrapper's playback as it.
    SourceType.QOBUZ -> impl.qobuzPlaybackFailureAdapter(id, { impl.queueLastOnQobuz(it, track) })
    SourceType.TIDAL -> impl.tidalPlaybackFailureAdapter(id, { queueLastOnTidal(it, track) })
    // Naim and UPnP call queueLast directly on the playback the wrapper passes in.
    SourceType.NAIM -> impl.naimPlaybackFailureAdapter(id) { naimPlayback -> naimPlayback.queueLast(track) }
    SourceType.UPNP -> impl.upnpPlaybackFailureAdapter(id) { upnpPlayback -> upnpPlayback.queueLast(track) }
}
