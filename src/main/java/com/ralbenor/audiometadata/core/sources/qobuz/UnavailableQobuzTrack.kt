/*
 * Turns a Track into an UnavailablePlaylistTrack that keeps its name and album artwork and takes
 * its id from QobuzIdentifyBodger.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.audiometadata.core.QobuzIdentifyBodger

internal class UnavailableQobuzTrack(track: Track) : UnavailablePlaylistTrack {
    /**
     * Built from the track's raw id value, not from the id object itself.
     */
    override val id: UnavailablePlaylistTrackId = QobuzIdentifyBodger.unavailableId(track.id.value)
    override val name = track.name
    /**
     * Artwork comes from the track's album; all three values are read once, at construction.
     */
    override val artwork: Images = track.album.images
}
