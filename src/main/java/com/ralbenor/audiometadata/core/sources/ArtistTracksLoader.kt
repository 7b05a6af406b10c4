/*
 * Fetches one page of tracks per call for the artist fixed at construction, with the caller
 * choosing the page. The mediator's result is returned unchanged.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.ArtistId

internal class ArtistTracksLoader(
    private val fetcher: CatalogueSourceMediator,
    private val artistId: ArtistId
) {
    suspend operator fun invoke(page: Int) : FetchListResult<MetadataWrapper.TrackWrapper> {
        return fetcher.fetchArtistTracks(artistId, page)
    }
}
