package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.TidalPlayback
import com.ralbenor.types.Acknowledgement

/**
 * Same play call as PlayOnTidal, with tracks and start index captured at construction.
 */
internal class PlayOnTidalRetry internal constructor(
    private val tracks: List<Track>,
    private val startPosition: Int,
) : suspend (TidalPlayback) -> Acknowledgement<TidalPlayback.Failure> {
    // The third parameter of play is left at its default value
    override suspend operator fun invoke(playback: TidalPlayback) = playback.play(tracks, startPosition)
}
