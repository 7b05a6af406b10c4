/*
 * Chooses a playback backend from the playlist's source type alone and runs that backend's
 * queueNext inside impl's matching failure adapter for the product.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track

suspend fun queueNext(
    playlistId: PlaylistId,
    impl: PlayerUseCasesImpl,
    product: ProductId,
    playableTracks: List<Track>,
    index: Int
) = when (playlistId.source) {
    // Only the Qobuz branch passes impl on, because its call needs the login.
    SourceType.QOBUZ -> impl.qobuzPlaybackFailureAdapter(product) { qobuzQueueNextWithLogin(it, impl, playableTracks) }
    SourceType.TIDAL -> impl.tidalPlaybackFailureAdapter(product) { tidalQueueNext(it, playableTracks) }
    SourceType.NAIM -> impl.naimPlaybackFailureAdapter(product) { naimQueueNext(it, playableTracks) }
    SourceType.UPNP -> impl.upnpPlaybackFailureAdapter(product) { upnpQueueNext(it, playableTracks) }
}
