/*
 * Works like the untagged featured-playlist fetcher but also fixes a tag string, which goes to the
 * mediator with every offset and the genre set.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class QobuzFeaturedPlaylistsTaggedFetch(
    private val fetcher: QobuzMediator,
    private val tag: String,
    private val genres: Set<GenreId>
) {

    /**
     * Putting the tag first selects the mediator's three-argument, tagged overload.
     */
    suspend operator fun invoke(offset: Int): FetchResult<Pair<Int, List<PlaylistSummary>>?> =
        fetcher.fetchQobuzFeaturedPlaylists(tag, offset, genres)
}
