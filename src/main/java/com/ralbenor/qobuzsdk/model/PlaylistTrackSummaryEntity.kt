/*
 * Extends TrackSummaryEntity with the playlist-specific track id. The id is taken from the API's
 * playlistTrackId as its string form and wrapped in a PlaylistTrackIdEntity.
 */
package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.api.common.AlbumSummaryAPI
import com.ralbenor.qobuzsdk.api.common.PlaylistTrackAPI
import com.ralbenor.qobuzsdk.domain.PlaylistTrackId
import com.ralbenor.qobuzsdk.domain.PlaylistTrackSummary

internal class PlaylistTrackSummaryEntity(
    track: PlaylistTrackAPI,
    album: AlbumSummaryAPI
): PlaylistTrackSummary, TrackSummaryEntity(track, album) {

    override val playlistTrackId: PlaylistTrackId =
        PlaylistTrackIdEntity(track.playlistTrackId.toString())
}
