/*
 * Fetches one page of an artist's top tracks through the catalogue source mediator.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.sources.FetchResult

internal suspend fun loadTopTracks(
  mediator: CatalogueSourceMediator,
  artistId: ArtistId,
  page: Int,
): FetchResult<Pair<Int, List<Track>>> {
  // Calls fetchArtistTopTracks, not fetchArtistTracks, which loadArtistTracks calls instead.
  return mediator.fetchArtistTopTracks(artistId, page)
}
