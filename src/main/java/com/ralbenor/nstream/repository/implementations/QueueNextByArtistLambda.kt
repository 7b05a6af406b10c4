/*
 * Queues a track list to play next on a product by picking, from the artist's source type, the
 * matching playback failure adapter in PlayerUseCasesImpl.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

internal class QueueNextByArtistLambda(
    private val artistId: ArtistId,
    private val playerUseCases: PlayerUseCasesImpl,
    private val product: ProductId,
) {
    /**
     * The branch comes from the artist id's source, not from the tracks, and each branch returns
     * an Acknowledgement of PlaybackFailure.
     */
    operator suspend fun invoke(trackList: List<Track>, sourceIndex: Int): Acknowledgement<PlaybackFailure> = when (artistId.source) {
        // Qobuz alone also passes the login held by playerUseCases along with the tracks.
        SourceType.QOBUZ -> playerUseCases.qobuzPlaybackFailureAdapter(product) { playback ->
            playback.queueNext(playerUseCases.qobuzLogin, trackList)
        }
        SourceType.TIDAL -> playerUseCases.tidalPlaybackFailureAdapter(product) { playback ->
            playback.queueNext(trackList)
        }
        SourceType.NAIM -> playerUseCases.naimPlaybackFailureAdapter(product) { playback ->
            playback.queueNext(trackList)
        }
        SourceType.UPNP -> playerUseCases.upnpPlaybackFailureAdapter(product) { playback ->
            playback.queueNext(trackList)
        }
    }
}
