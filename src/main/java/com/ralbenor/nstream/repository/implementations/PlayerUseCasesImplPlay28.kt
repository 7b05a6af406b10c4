package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

/**
 * Plays a track list from [startIndex]; only TIDAL tracks are supported,
 * any other source fails with [PlaybackFailure.UNSUPPORTED_TRACK].
 */
suspend fun PlayerUseCasesImpl.playTrackList(
    trackId: TrackId,
    product: ProductId,
    trackList: List<Track>,
    startIndex: Int
): Acknowledgement<PlaybackFailure> = when (trackId.source) {
    // Only trackId's source picks the branch; the list and startIndex go through unchecked, and
    // tidalPlaybackFailureAdapter maps any failure using the product.
    SourceType.TIDAL -> tidalPlaybackFailureAdapter(product) { it.play(trackList, startIndex, false) }
    else -> Acknowledgement.Failure(PlaybackFailure.UNSUPPORTED_TRACK)
}
