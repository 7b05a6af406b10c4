package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.PlaylistId

internal class PlaylistTracksLoader(
    private val fetcher: CatalogueSourceMediator,
    private val playlistId: PlaylistId
) {
    // Keeps the first and third parts of the fetched triple, or passes the failure on
    suspend operator fun invoke(page: Int): FetchResult<Pair<Int, List<IntTrack>>> {
        // A result with no success must carry a failure, otherwise the !! throws here.
        return fetcher.fetchPlaylist(playlistId, page).let { result ->
            result.success?.let { FetchResult.success(Pair(it.first, it.third)) }
                ?: FetchResult.failure(result.failure!!)
        }
    }
}
