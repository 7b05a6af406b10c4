/*
 * Returns a suspend action that plays the whole track list on a given UpnpPlayback and yields its
 * UpnpPlayback.Failure acknowledgement.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.UpnpPlayback
import com.ralbenor.types.Acknowledgement

fun playlistUpnpPlayAction(tracks: List<Track>): suspend (upnpPlayback: UpnpPlayback) -> Acknowledgement<UpnpPlayback.Failure> {
    return { upnpPlayback ->
        upnpPlayback.play(tracks)
    }
}
