/*
 * Track summary that also carries a playlist-track identifier, separate from TrackId.
 */
package com.ralbenor.qobuzsdk.domain

interface PlaylistTrackSummary : TrackSummary {
    val playlistTrackId: PlaylistTrackId
}
