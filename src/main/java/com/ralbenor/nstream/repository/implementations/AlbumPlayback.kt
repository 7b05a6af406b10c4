/*
 * Turns an album id into a deferred play function: when invoked with tracks and a start index, it
 * picks a play action by the album's source and passes it, with the product id, to that source's
 * adapter on impl, giving an Acknowledgement of PlaybackFailure.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

internal fun albumPlayback(
    albumId: AlbumId,
    impl: PlayerUseCasesImpl,
    productId: ProductId
): suspend (List<Track>, startAbsoluteIndex: Int) -> Acknowledgement<PlaybackFailure> =
    { tracks, startAbsoluteIndex ->
        when (albumId.source) {
            // Only the Qobuz action also gets impl; with no else branch, these four cases must
            // cover every SourceType for the when expression to compile.
            SourceType.QOBUZ -> impl.qobuzPlaybackFailureAdapter(
                productId,
                PlayOnQobuz(impl, tracks, startAbsoluteIndex)
            )
            SourceType.TIDAL -> impl.tidalPlaybackFailureAdapter(
                productId,
                PlayOnTidal(tracks, startAbsoluteIndex)
            )
            SourceType.NAIM -> impl.naimPlaybackFailureAdapter(productId, PlayOnNaim(tracks, startAbsoluteIndex))
            SourceType.UPNP -> impl.upnpPlaybackFailureAdapter(productId, PlayOnUpnp(tracks, startAbsoluteIndex))
        }
    }
