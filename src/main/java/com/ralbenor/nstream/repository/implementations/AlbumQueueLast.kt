/*
 * Appends a track list to the end of the queue on one product. The album's source decides which
 * playback adapter and which per-source queue-last function are used. Each adapter returns its
 * result as an Acknowledgement<PlaybackFailure>, so callers get one failure type whatever the
 * source.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

class AlbumQueueLast(
    private val album: Album,
    private val useCases: PlayerUseCasesImpl,
    private val product: ProductId,
) : suspend (List<Track>, Int) -> Acknowledgement<PlaybackFailure> {
    override suspend fun invoke(
        trackList: List<Track>,
        selectedIndex: Int,
    ): Acknowledgement<PlaybackFailure> {
        // This when is used as an expression and has no else branch, so it must cover every
        // SourceType value. Adding a source means adding a branch here.
        return when (album.source) {
            // The tracks come from the trackList argument, not from the album; the album is
            // consulted only for its source.
            SourceType.QOBUZ -> useCases.qobuzPlaybackFailureAdapter(
                product,
                AlbumQobuzQueueLast(useCases, trackList),
            )

            SourceType.TIDAL -> useCases.tidalPlaybackFailureAdapter(
                product,
                AlbumTidalQueueLast(trackList),
            )

            SourceType.NAIM -> useCases.naimPlaybackFailureAdapter(
                product,
                AlbumNaimQueueLast(trackList),
            )

            SourceType.UPNP -> useCases.upnpPlaybackFailureAdapter(
                product,
                AlbumUpnpQueueLast(trackList),
            )
        }
    }
}
