/*
 * Plays a Track on a product by picking, from the track's source, a failure adapter that wraps a
 * play call on a NaimPlayback.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

/**
 * As a when expression without an else branch, it must keep a branch for every source value or it
 * will not compile.
 */
suspend fun PlayerUseCasesImpl.playTrack(track: Track, product: ProductId): Acknowledgement<PlaybackFailure> = when (track.source) {

    // Only the Qobuz branch also passes qobuzLogin along with the track.
    SourceType.QOBUZ -> {
        qobuzPlaybackFailureAdapter(product = product) { naimPlayback ->
            naimPlayback.play(qobuzLogin, track)
        }
    }
    SourceType.TIDAL -> {
        tidalPlaybackFailureAdapter(product = product) { naimPlayback ->
            naimPlayback.play(track)
        }
    }
    SourceType.NAIM -> {
        naimPlaybackFailureAdapter(product = product) { naimPlayback ->
            naimPlayback.play(track)
        }
    }
    SourceType.UPNP -> {
        upnpPlaybackFailureAdapter(product = product) { naimPlayback ->
            naimPlayback.play(track)
        }
    }
}
