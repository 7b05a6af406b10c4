/*
 * Appends a track list to the end of a product's queue by choosing, from the artist's source, the
 * use cases' adapter for that service and handing it the matching playback call.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

internal class PlayerUseCasesImplQueueLast8Lambda(
    private val artistId: ArtistId,
    private val useCases: PlayerUseCasesImpl,
    private val product: ProductId,
) {

    /**
     * Because this when has no else branch, the compiler requires these four branches to cover
     * every SourceType, so adding a source means adding a branch here.
     */
    suspend operator fun invoke(trackList: List<Track>, max: Int): Acknowledgement<out PlaybackFailure> = when (artistId.source) {

        SourceType.TIDAL -> useCases.tidalPlaybackFailureAdapter(
            product
        ) { playback -> playback.queueLast(trackList) }

        SourceType.QOBUZ -> useCases.qobuzPlaybackFailureAdapter(
            product
        ) { playback -> playback.queueLast(useCases.qobuzLogin, trackList) }

        SourceType.NAIM -> useCases.naimPlaybackFailureAdapter(
            product
        ) { playback -> playback.queueLast(trackList) }

        SourceType.UPNP -> useCases.upnpPlaybackFailureAdapter(
            product
        ) { playback -> playback.queueLast(trackList) }

    }
}
