/*
 * Fetches the subscribed playlist headers from the mediator and returns its result unchanged.
 */
package com.ralbenor.audiometadata.core.sources

internal class SubscribedPlaylistsLoader(
    private val fetcher: CatalogueSourceMediator
) {
    suspend operator fun invoke(): FetchResult<List<IntPlaylistHeader>> {
        return fetcher.fetchSubscribedPlaylists()
    }
}
