/*
 * Picks one of four per-source adapters on PlayerUseCasesImpl from the artist's source type, and
 * hands it a queue-last lambda for the tracks captured at construction. Only the Qobuz lambda also
 * receives impl.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

/** Queues the given tracks last on the playback matching the artist's source. */
internal class QueueLastPlaybackLambda(
    private val artistId: ArtistId,
    private val impl: PlayerUseCasesImpl,
    private val product: ProductId
) : suspend (List<Track>, Int) -> Acknowledgement<out PlaybackFailure> {
    /**
     * The index argument is never read. This when has no else branch, so it compiles only while
     * its four cases cover every SourceType, and a new source type needs a branch here.
     */
    override suspend fun invoke(tracks: List<Track>, index: Int): Acknowledgement<out PlaybackFailure> = when (artistId.source) {
        SourceType.QOBUZ -> impl.qobuzPlaybackFailureAdapter(product, QueueLastQobuzLambda(impl, tracks))
        SourceType.TIDAL -> impl.tidalPlaybackFailureAdapter(product, QueueLastTidalLambda(tracks))
        SourceType.NAIM -> impl.naimPlaybackFailureAdapter(product, QueueLastNaimLambda(tracks))
        SourceType.UPNP -> impl.upnpPlaybackFailureAdapter(product, QueueLastUpnpLambda(tracks))
    }
}
