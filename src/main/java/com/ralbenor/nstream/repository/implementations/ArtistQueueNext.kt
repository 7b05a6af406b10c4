/*
 * Queues tracks next on a product for an artist, choosing the playback by the artist ID's source
 * and running the call inside that source's failure adapter, which returns an acknowledgement
 * typed by PlaybackFailure.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

internal class ArtistQueueNext(
    private val artistId: ArtistId,
    private val impl: PlayerUseCasesImpl,
    private val product: ProductId
)  {
    /**
     * With the declared return type, each adapter's result must fit Acknowledgement of some
     * PlaybackFailure subtype; only Qobuz also takes the login.
     */
    suspend operator fun invoke(tracks: List<Track>, index: Int) : Acknowledgement<out PlaybackFailure> = when (artistId.source) {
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
