/*
 * Playlist summary plus its tracks, delivered as a paged result.
 */
package com.ralbenor.qobuzsdk.domain

import com.common.ralbenor.network.PagedResult

interface Playlist : PlaylistSummary {
    val tracks: PagedResult<PlaylistTrackSummary>
}
