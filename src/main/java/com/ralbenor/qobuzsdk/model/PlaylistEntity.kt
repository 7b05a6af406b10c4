/*
 * Pairs a playlist's paged tracks with its summary. Every PlaylistSummary member is delegated to a
 * PlaylistSummaryEntity built from the same API object, and data-class equality compares only api
 * and tracks.
 */
package com.ralbenor.qobuzsdk.model

import com.common.ralbenor.network.PagedResult
import com.ralbenor.qobuzsdk.api.common.PlaylistAPI
import com.ralbenor.qobuzsdk.domain.Playlist
import com.ralbenor.qobuzsdk.domain.PlaylistSummary
import com.ralbenor.qobuzsdk.domain.PlaylistTrackSummary

internal data class PlaylistEntity(
    private val api: PlaylistAPI,
    override val tracks: PagedResult<PlaylistTrackSummary>
) : Playlist,
    PlaylistSummary by PlaylistSummaryEntity(api)
