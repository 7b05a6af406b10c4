/*
 * Fetches the bound playlist from the mediator, always with 0 as the second argument.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.PlaylistId

class PlaylistFetchAction(
    private val fetcher: CatalogueSourceMediator,
    private val playlistId: PlaylistId
) {
    suspend operator fun invoke() = fetcher.fetchPlaylist(
        playlistId,
        0
    )
}
