/*
 * Fetches one playlist page and reduces it to its tracks and count.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.PlaylistId

private suspend fun allTracksFetch(
    fetcher: CatalogueSourceMediator,
    playlistId: PlaylistId,
    index: Int
) = fetcher.fetchPlaylist(playlistId, index).let { result ->
    result.success?.let { (tracks, _, count) ->
        FetchResult.success(Pair(tracks, count))
    } ?: FetchResult.failure(result.failure!!)
}
