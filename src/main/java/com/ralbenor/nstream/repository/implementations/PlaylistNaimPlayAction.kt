/*
 * Returns a suspend action that plays the whole track list on a given NaimPlayback and yields its
 * NaimPlayback.Failure acknowledgement.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.types.Acknowledgement

fun playlistNaimPlayAction(tracks: List<Track>): suspend (naimPlayback: NaimPlayback) -> Acknowledgement<NaimPlayback.Failure> {
    return { naimPlayback ->
        naimPlayback.play(tracks)
    }
}
