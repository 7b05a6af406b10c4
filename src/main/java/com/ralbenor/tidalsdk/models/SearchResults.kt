/*
 * Groups search matches by kind, and each kind is held in its own PagedResult so that it can be
 * paged on its own.
 */
package com.ralbenor.tidalsdk.models

import com.common.ralbenor.network.PagedResult

interface SearchResults {
    val artists: PagedResult<ArtistSummary>
    val albums: PagedResult<Album>
    val tracks: PagedResult<Track>
    val playlists: PagedResult<PlaylistSummary>
}
