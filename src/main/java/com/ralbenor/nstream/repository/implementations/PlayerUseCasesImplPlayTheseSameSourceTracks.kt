/*
 * Sends a batch of tracks to the playback adapter for their shared source, then either plays them
 * now or adds them to the end of the queue. The lambda receives the kept tracks as same and
 * ignores its second argument. The source is read from the first element only, so every track in
 * same is taken to share that source.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track

/** Plays or queues the playable tracks, which all share one source, through that source's playback adapter. */
internal suspend fun PlayerUseCasesImpl.playTheseSameSourceTracks(
    product: ProductId,
    tracks: List<Track>,
    playNow: Boolean,
) = filterPlayable(product, tracks) { same, _ ->
    when (same.first().source) {
        // Qobuz is the only branch whose play and queue calls also pass qobuzLogin.
        SourceType.QOBUZ ->
            qobuzPlaybackFailureAdapter(product) { playback ->
            if (playNow) playback.play(qobuzLogin, same) else playback.queueLast(qobuzLogin, same)}
        SourceType.TIDAL ->
            tidalPlaybackFailureAdapter(product) { playback ->
            if (playNow) playback.play(same) else playback.queueLast(same)}
        SourceType.NAIM ->
            naimPlaybackFailureAdapter(product) { playback ->
            if (playNow) playback.play(same) else playback.queueLast(same)}
        SourceType.UPNP -> upnpPlaybackFailureAdapter(product) { playback ->
            if (playNow) playback.play(same) else playback.queueLast(same)
        }
    }
}
