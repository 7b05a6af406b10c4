/*
 * Data for a PlaylistTrack.Unavailable entry: its own id type, a name and artwork.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId

interface UnavailablePlaylistTrack {
    val id: UnavailablePlaylistTrackId
    val name: String
    val artwork: Images
}
