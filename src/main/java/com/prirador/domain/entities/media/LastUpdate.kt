/*
 * Holds the last update time, each possibly null, for albums, artists, playlists and tracks.
 */
package com.prirador.domain.entities.media

import com.ralbenor.types.UnixTime

interface LastUpdate {
    val albums: UnixTime?
    val artists: UnixTime?
    val playlists: UnixTime?
    val tracks: UnixTime?
}
