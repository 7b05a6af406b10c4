/*
 * Fetches one page of artist search results for a search term through the catalogue source
 * mediator.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.media.Artist
import com.ralbenor.audiometadata.core.sources.FetchResult

internal suspend fun loadSearchArtists(
  mediator: CatalogueSourceMediator,
  searchTerm: String,
  page: Int,
): FetchResult<Pair<Int, List<Artist>>> {
  // The mediator's result, success or failure, is returned as is.
  return mediator.fetchSearchArtists(searchTerm, page)
}
