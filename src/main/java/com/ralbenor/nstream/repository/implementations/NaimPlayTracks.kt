/*
 * Extension that hands a track list to Naim playback with no start position and passes its
 * acknowledgement straight back.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.types.Acknowledgement

internal suspend fun NaimPlayback.playTracks(
    playableTracks: List<Track>,
): Acknowledgement<NaimPlayback.Failure> {
    return play(playableTracks)
}
