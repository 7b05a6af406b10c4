package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.TidalPlayback
import com.ralbenor.types.Acknowledgement

/**
 * Captures the track list and start index; the adapter supplies the TidalPlayback they are played
 * on.
 */
internal class PlayOnTidal internal constructor(
    private val tracks: List<Track>,
    private val startPosition: Int,
) : suspend (TidalPlayback) -> Acknowledgement<TidalPlayback.Failure> {
    // The third parameter of play is left at its default value
    override suspend operator fun invoke(playback: TidalPlayback) = playback.play(tracks, startPosition)
}
