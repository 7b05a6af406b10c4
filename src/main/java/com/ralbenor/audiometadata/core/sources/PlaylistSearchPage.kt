/*
 * Fetches one page of playlist search results, beginning at offset.
 */
package com.ralbenor.audiometadata.core.sources

internal suspend fun searchPlaylistPage(fetcher: CatalogueSourceMediator, searchTerm: String, offset: Int) =
    fetcher.fetchSearchPlaylists(searchTerm, offset)
