/*
 * Queues a list of tracks to play next on a product, choosing the playback by the album's source
 * and running the call inside that source's failure adapter for the given product.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track

internal class AlbumQueueNext(
    private val album: Album,
    private val impl: PlayerUseCasesImpl,
    private val product: ProductId
)  {
    /**
     * The when has no else branch, so it must cover every SourceType; only the Qobuz branch also
     * passes the stored Qobuz login.
     */
    suspend operator fun invoke(tracks: List<Track>, index: Int) = when (album.source) {
        SourceType.QOBUZ -> impl.qobuzPlaybackFailureAdapter(product) {
            it.queueNext(impl.qobuzLogin, tracks)
        }
        SourceType.TIDAL -> impl.tidalPlaybackFailureAdapter(product) {
            it.queueNext(tracks)
        }
        SourceType.NAIM -> impl.naimPlaybackFailureAdapter(product) {
            it.queueNext(tracks)
        }
        SourceType.UPNP -> impl.upnpPlaybackFailureAdapter(product) {
            it.queueNext(tracks)
        }
    }
}
