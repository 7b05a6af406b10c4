/*
 * Fetches one page of album search results for a search term through the catalogue source
 * mediator.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.media.AlbumSummary
import com.ralbenor.audiometadata.core.sources.FetchResult

internal suspend fun loadSearchAlbums(
  mediator: CatalogueSourceMediator,
  searchTerm: String,
  page: Int,
): FetchResult<Pair<Int, List<AlbumSummary>>> {
  // The search term and page are not checked here.
  return mediator.fetchSearchAlbums(searchTerm, page)
}
