/*
 * Fetches one page of featured playlists for a tag and a set of genres through the Qobuz mediator.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.audiometadata.core.sources.FetchResult

internal suspend fun loadQobuzFeaturedPlaylists(
  mediator: QobuzMediator,
  tag: String,
  page: Int,
  genres: Set<GenreId>,
): FetchResult<Pair<Int, List<PlaylistSummary>>> {
  // Unlike the other loaders here, this takes a QobuzMediator, and it passes every argument
  // through unchecked.
  return mediator.fetchQobuzFeaturedPlaylists(tag, page, genres)
}
