/*
 * Models a playlist entry as either a full Track or an unavailable-entry record.
 */
package com.prirador.domain.entities.media

sealed class PlaylistTrack {
    data class Available(
        val track: Track
    ) : PlaylistTrack()

    data class Unavailable(
        val unavailableTrack: UnavailablePlaylistTrack
    ) : PlaylistTrack()
}
