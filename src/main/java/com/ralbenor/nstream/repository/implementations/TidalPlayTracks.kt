/*
 * Extension that hands a track list to Tidal playback with no start position and passes its
 * acknowledgement straight back.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.TidalPlayback
import com.ralbenor.types.Acknowledgement

internal suspend fun TidalPlayback.playTracks(
    playableTracks: List<Track>,
): Acknowledgement<TidalPlayback.Failure> {
    return play(playableTracks)
}
