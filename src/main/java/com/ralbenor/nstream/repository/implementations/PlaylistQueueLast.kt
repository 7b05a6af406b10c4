/*
 * Appends a track list to the end of the queue on one product, with the playlist's source picking
 * the playback adapter. This mirrors AlbumQueueLast, but each branch passes a lambda to a
 * top-level per-source function instead of building a wrapper object.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

class PlaylistQueueLast(
    private val playlistId: PlaylistId,
    private val useCases: PlayerUseCasesImpl,
    private val product: ProductId,
) : suspend (List<Track>, Int) -> Acknowledgement<PlaybackFailure> {
    override suspend fun invoke(
        trackList: List<Track>,
        selectedIndex: Int,
    ): Acknowledgement<PlaybackFailure> {
        // Only the playlist id's source is read here. The queued tracks always come from
        // trackList.
        return when (playlistId.source) {
            // In each lambda, it is the source-specific playback supplied by the adapter. Only the
            // Qobuz function also receives useCases.
            SourceType.QOBUZ -> useCases.qobuzPlaybackFailureAdapter(
                product,
                { queueLastQobuzPlaylist(it, useCases, trackList) },
            )

            SourceType.TIDAL -> useCases.tidalPlaybackFailureAdapter(
                product,
                { queueLastTidalPlaylist(it, trackList) },
            )

            SourceType.NAIM -> useCases.naimPlaybackFailureAdapter(
                product,
                { queueLastNaimPlaylist(it, trackList) },
            )

            // This when has no else branch, so every SourceType value needs its own branch here.
            SourceType.UPNP -> useCases.upnpPlaybackFailureAdapter(
                product,
                { queueLastUpnpPlaylist(it, trackList) },
            )
        }
    }
}
