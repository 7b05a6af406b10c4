/*
 * Builds a deferred playlist-playback function: each time it is invoked it reads the playlist's
 * source, makes the matching playlist play action from the tracks and passes it, with the product
 * id, to that source's adapter on impl.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

fun playlistPlayback(
    playlistId: PlaylistId,
    impl: PlayerUseCasesImpl,
    productId: ProductId
): suspend (List<Track>, startAbsoluteIndex: Int) -> Acknowledgement<PlaybackFailure> =
    { tracks, startAbsoluteIndex ->
        when (playlistId.source) {
            // Each playlist action gets only the tracks, so startAbsoluteIndex is not passed on
            // here; only the Qobuz action also takes impl.
            SourceType.QOBUZ -> impl.qobuzPlaybackFailureAdapter(
                productId,
                playlistQobuzPlayAction(impl, tracks)
            )
            SourceType.TIDAL -> impl.tidalPlaybackFailureAdapter(
                productId,
                playlistTidalPlayAction(tracks)
            )
            SourceType.NAIM -> impl.naimPlaybackFailureAdapter(productId, playlistNaimPlayAction(tracks))
            SourceType.UPNP -> impl.upnpPlaybackFailureAdapter(productId, playlistUpnpPlayAction(tracks))
        }
    }
