/*
 * Forwards a request for one page of an artist's tracks to the catalogue source mediator,
 * returning its result.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.sources.FetchResult

internal suspend fun loadArtistTracks(
  mediator: CatalogueSourceMediator,
  artistId: ArtistId,
  page: Int,
): FetchResult<Pair<Int, List<Track>>> {
  // The mediator's FetchResult, failure included, is returned untouched, along with the Int paired
  // with the list.
  return mediator.fetchArtistTracks(artistId, page)
}
