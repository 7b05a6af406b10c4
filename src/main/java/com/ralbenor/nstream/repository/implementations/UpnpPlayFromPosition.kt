/*
 * Extension that starts UPnP playback of a track list at a given start position and returns the
 * playback acknowledgement unchanged.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.UpnpPlayback
import com.ralbenor.types.Acknowledgement

internal suspend fun UpnpPlayback.playFromPosition(
    playableTracks: List<Track>,
    startPosition: Int,
): Acknowledgement<UpnpPlayback.Failure> {
    return play(playableTracks, startPosition)
}
