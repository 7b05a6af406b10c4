/*
 * Extension that hands a track list to UPnP playback with no start position and passes its
 * acknowledgement straight back.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.UpnpPlayback
import com.ralbenor.types.Acknowledgement

internal suspend fun UpnpPlayback.playTracks(
    playableTracks: List<Track>,
): Acknowledgement<UpnpPlayback.Failure> {
    return play(playableTracks)
}
