/*
 * Track as it appears in a playlist, with an optional id for the playlist entry.
 */
package com.ralbenor.qobuzsdk.api.common

interface PlaylistTrackAPI: TrackAPI {
    val playlistTrackId: Long?
}
