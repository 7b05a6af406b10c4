/*
 * Fetches one page of playlist search results for a search term through the catalogue source
 * mediator.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.audiometadata.core.sources.FetchResult

internal suspend fun loadSearchPlaylists(
  mediator: CatalogueSourceMediator,
  searchTerm: String,
  page: Int,
): FetchResult<Pair<Int, List<PlaylistSummary>>> {
  // No wrapping or mapping is done, so callers see the mediator's result directly.
  return mediator.fetchSearchPlaylists(searchTerm, page)
}
