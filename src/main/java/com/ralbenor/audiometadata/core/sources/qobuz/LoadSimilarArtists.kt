/*
 * Fetches one page of artists similar to a given artist through the catalogue source mediator.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Artist
import com.ralbenor.audiometadata.core.sources.FetchResult

internal suspend fun loadSimilarArtists(
  mediator: CatalogueSourceMediator,
  artistId: ArtistId,
  page: Int,
): FetchResult<Pair<Int, List<Artist>>> {
  // The artist id and page go straight through, and the result comes back as is.
  return mediator.fetchSimilarArtists(artistId, page)
}
