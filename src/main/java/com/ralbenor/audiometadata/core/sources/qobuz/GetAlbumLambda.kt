/*
 * Wraps a single album lookup as a no-argument suspend function bound to one album id.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.sources.FetchResult

private class GetAlbumLambda(private val fetcher: CatalogueSourceMediator, private val albumId: AlbumId)
    : suspend () -> FetchResult<Pair<Album, List<Track>>> {
    /**
     * Each call asks the mediator again, always for the album id given at construction, and
     * returns the album together with its tracks.
     */
    override suspend fun invoke(): FetchResult<Pair<Album, List<Track>>> = fetcher.fetchAlbum(albumId)
}
