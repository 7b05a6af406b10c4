/*
 * Picks a play function by the playlist's source and runs it for the product through the owner's
 * matching failure adapter, returning that adapter's PlaybackFailure acknowledgement.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

/**
 * Bound to one playlist and product; tracks and start position arrive with each call.
 */
internal class PlayOnProduct internal constructor(
    private val playlistId: PlaylistId,
    private val owner: PlayerUseCasesImpl,
    private val product: ProductId
) : suspend (List<Track>, Int) -> Acknowledgement<PlaybackFailure> {
    // Plays the tracks through the adapter matching the playlist's source
    override suspend operator fun invoke(
        tracks: List<Track>,
        startPosition: Int
    ): Acknowledgement<PlaybackFailure> {
        // The when has no else branch, so every SourceType value must have a branch here or this
        // stops compiling.
        return when (playlistId.source) {
            // Only the Qobuz play function also takes the owner, because it reads the owner's
            // login when playback runs.
            SourceType.QOBUZ -> owner.qobuzPlaybackFailureAdapter(
                product,
                PlayOnQobuz(owner, tracks, startPosition)
            )

            SourceType.TIDAL -> owner.tidalPlaybackFailureAdapter(product, PlayOnTidal(tracks, startPosition))
            SourceType.NAIM -> owner.naimPlaybackFailureAdapter(product, PlayOnNaim(tracks, startPosition))
            SourceType.UPNP -> owner.upnpPlaybackFailureAdapter(product, PlayOnUpnp(tracks, startPosition))

        }
    }

}
