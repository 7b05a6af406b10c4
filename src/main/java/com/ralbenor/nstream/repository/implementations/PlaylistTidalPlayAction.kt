/*
 * Returns a suspend action that plays the whole track list on a given TidalPlayback and yields its
 * TidalPlayback.Failure acknowledgement.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.TidalPlayback
import com.ralbenor.types.Acknowledgement

fun playlistTidalPlayAction(tracks: List<Track>): suspend (tidalPlayback: TidalPlayback) -> Acknowledgement<TidalPlayback.Failure> {
    return { tidalPlayback ->
        tidalPlayback.play(tracks)
    }
}
